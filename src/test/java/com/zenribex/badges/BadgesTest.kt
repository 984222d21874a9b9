/*
 * Renders the badge composables inside a ComposeView and checks the texts they draw and the width
 * they take. Every test goes through show, which starts the stub server, launches the
 * single-fragment activity, replaces its content with the given composable, lets the app settle
 * and collects each text under the content root. The checks cover labels drawn in capitals, a
 * caller's padding counted once, and an empty status label that draws no text.
 */
package com.zenribex.badges

import android.content.Intent
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.ComposeView
import com.zenribex.Launch
import com.zenribex.core.activity.HsSingleFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BadgesTest {
    private val app = Launch()

    private fun show(content: @androidx.compose.runtime.Composable () -> Unit): List<String> {
        app.startServer("stubs/data")
        val activity = app.start(Intent(Launch.app(), HsSingleFragmentActivity::class.java))
        // Setting the content view replaces whatever the activity had inflated, so the texts read
        // afterwards come from the composable alone.
        activity.setContentView(ComposeView(activity).apply { setContent(content) })
        app.settle()
        return com.zenribex.Screens.texts(activity.findViewById(android.R.id.content))
    }

    @Test
    fun badgesDrawTheirLabelsInCapitals() {
        assertEquals(listOf("LISTING AGENT", "FOR SALE"), show {
            androidx.compose.foundation.layout.Column {
                ListingAgentBadge(text = "Listing agent", color = Color.Green)
                StatusBadge(StatusBadgeViewState(label = "For sale", color = Color.Green))
            }
        })
    }

    @Test
    fun aCallersPaddingGoesAroundTheBadgeOnce() {
        // Slot 0 receives the width of the box around the unpadded badge and slot 1 the width of
        // the box around the badge padded by 20 dp, each written when its box is measured.
        val widths = IntArray(2)
        show {
            androidx.compose.foundation.layout.Column {
                listOf(0, 20).forEachIndexed { i, pad ->
                    androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.onSizeChanged { widths[i] = it.width }) {
                        StatusBadge(StatusBadgeViewState(label = "Sold", color = Color.Red), androidx.compose.ui.Modifier.padding(pad.dp))
                    }
                }
            }
        }
        // A 20 dp padding adds 20 dp on the left and 20 dp on the right, so the widths should
        // differ by 40 dp in pixels, for example 80 px at a density of 2. Padding applied twice
        // would double that gap. The 1 px tolerance absorbs rounding.
        assertEquals(2 * 20 * Launch.app().resources.displayMetrics.density, (widths[1] - widths[0]).toFloat(), 1f)
    }

    @Test
    fun aStatusBadgeWithAnEmptyLabelDrawsNothing() {
        assertEquals(emptyList<String>(), show { StatusBadge(StatusBadgeViewState(label = "", color = Color.Red)) })
    }
}
