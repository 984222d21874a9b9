/*
 * Hosts the showings calendar in a Hilt-injected fragment whose whole view is Compose content. The
 * view model's state is collected as Compose state, and its url goes to LceSection. On success,
 * LceSection hands over the loaded value, which CalendarScreen shows in a WebView. Separately,
 * once the content is composed, the view model is asked to verify the agent's origin.
 */
package com.zenribex.showings.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.zenribex.core.activity.LceSection
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class ShowingsCalendarFragment : Hilt_ShowingsCalendarFragment() {
    val viewModel: ShowingsCalendarViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Turn off strict UUID parsing in the JDK
        System.setProperty("java.util.UUID.enableStrictValidation", "false")

        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState recomposes this content each time viewModel.state emits, so a new
                // url flows straight into LceSection.
                val state by viewModel.state.collectAsState()

                LceSection(
                    state.url,
                    onError = {},
                    retry = {},
                    onSuccess = { CalendarScreen(viewModel, it) }
                )
                // Keyed on the view model, so verifyAgentOrigin runs once when the content first
                // composes and is not rerun by the state-driven recompositions above.
                LaunchedEffect(viewModel) {
                    viewModel.verifyAgentOrigin()
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the calendar needs nothing from the caller beyond what the view
         * model supplies.
         */
        fun newInstance(): Fragment = ShowingsCalendarFragment()
    }
}
