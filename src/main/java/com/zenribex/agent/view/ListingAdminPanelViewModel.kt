/*
 * Sends the agent's listing admin panel interactions to the server as tracking events. Each call
 * starts a request and adds it to one CompositeDisposable. onCleared disposes that container,
 * which ends any requests still running.
 */
package com.zenribex.agent.view

import android.util.Log
import androidx.lifecycle.ViewModel
import com.zenribex.agent.model.HsMyListingAdminPanelTrackUserEventParams
import com.zenribex.core.api.APIFacade
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** The listing admin panel's work with the server: here, recording the agent's interactions. */
@HiltViewModel
class ListingAdminPanelViewModel @Inject constructor(private val apiFacade: APIFacade) : ViewModel() {
    private val disposables = CompositeDisposable()

    fun makeTrackEvent(hsMyListingAdminPanelTrackUserEventParams: HsMyListingAdminPanelTrackUserEventParams) {
        // The result is ignored and a failure is only logged, so tracking never disturbs the
        // panel.
        disposables.add(
            apiFacade.trackListingAdminPanelEvent(hsMyListingAdminPanelTrackUserEventParams)
                .subscribe({}, { Log.w("ListingAdminPanel", "tracking failed", it) })
        )
    }

    override fun onCleared() {
        // Disposes every tracking request still running when the ViewModel is cleared.
        disposables.dispose()
    }
}
