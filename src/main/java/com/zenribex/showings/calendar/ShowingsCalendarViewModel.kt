package com.zenribex.showings.calendar

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.google.gson.annotations.SerializedName
import com.zenribex.citysnap.R
import com.zenribex.core.activity.Lce
import com.zenribex.core.api.APIFacade
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber
import javax.inject.Inject

/** The calendar page's address as the server gives it. */
data class ShowingsCalendarUrl(@SerializedName("url") val url: String)

/** Whether the agent comes from an origin (MLS) whose showings the app may show. */
data class AgentOrigin(
    @SerializedName("origin") val origin: String?,
    @SerializedName("verified") val verified: Boolean
)

data class ShowingsCalendarState(val url: Lce<String> = Lce.Loading)

/**
 * Loads the agent's calendar page address from the server and opens the appointments and deep links
 * that the page routes to the app.
 */
@HiltViewModel
class ShowingsCalendarViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiFacade: APIFacade
) : ViewModel() {
    private val _state = MutableStateFlow(ShowingsCalendarState())
    val state: StateFlow<ShowingsCalendarState> = _state
    private val disposables = CompositeDisposable()

    init {
        disposables.add(apiFacade.showingsCalendarUrl().subscribe(
            { if (_state.value.url is Lce.Loading) _state.value = ShowingsCalendarState(Lce.Content(it.url)) },
            { _state.value = ShowingsCalendarState(Lce.Error(it)) }
        ))
    }

    /** An agent whose origin the server does not verify sees an error in place of the calendar. */
    fun verifyAgentOrigin() {
        disposables.add(apiFacade.showingsAgentOrigin().subscribe({ origin ->
            if (!origin.verified) {
                _state.value = ShowingsCalendarState(
                    Lce.Error(IllegalStateException(context.getString(R.string.showings_origin_not_verified)))
                )
            }
        }, { Timber.w(it) }))
    }

    fun openAppointment(id: String) {
        open(Uri.parse(apiFacade.baseUrl + "showings/appointments/" + Uri.encode(id)))
    }

    fun openDeepLink(url: String) {
        open(Uri.parse(url))
    }

    private fun open(uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
