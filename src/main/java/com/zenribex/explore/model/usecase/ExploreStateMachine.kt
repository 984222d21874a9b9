/*
 * A singleton state machine for the explore screen. Actions go into the input relay, and each is
 * applied to the latest ExploreUiData, which is then emitted on state. Every handled action except
 * LoadArea produces a new state. LoadArea starts a server request instead, and its answer comes
 * back through input as AreaLoaded.
 */
package com.zenribex.explore.model.usecase

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.zenribex.core.api.APIFacade
import com.zenribex.explore.model.ExploreUiData
import com.zenribex.explore.model.MapSearchMode
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/** The explore screen's state: actions come in through [input], each new state goes out through [state]. */
@Singleton
class ExploreStateMachine @Inject constructor(private val apiFacade: APIFacade) {
    val input: PublishRelay<ExploreAction> = PublishRelay.create()
    /**
     * Starts from the default ExploreUiData, so a new subscriber receives a state at once: no area
     * and FOR_SALE mode.
     */
    private val stateRelay = BehaviorRelay.createDefault(ExploreUiData())
    /**
     * hide exposes the state as read-only, so only this class can push new states.
     */
    val state: Observable<ExploreUiData> = stateRelay.hide()

    init {
        // This subscription lasts for the whole life of the singleton. Each action is handled on
        // the thread that calls accept.
        input.subscribe { action ->
            val current = stateRelay.value!!
            when (action) {
                // LoadArea does not change the state. The result is moved to the main thread and
                // fed back as AreaLoaded, and a failure is only logged.
                ExploreAction.LoadArea -> apiFacade.currentArea()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ input.accept(ExploreAction.AreaLoaded(it)) }, { Timber.d(it) })
                is ExploreAction.AreaLoaded -> stateRelay.accept(current.copy(currentArea = action.area))
                // Filter clicks set the mode outright. NewSettings, below, keeps the current mode
                // when its own mode is null.
                ExploreAction.ForSaleFilterClicked -> stateRelay.accept(current.copy(mode = MapSearchMode.FOR_SALE))
                ExploreAction.ForRentFilterClicked -> stateRelay.accept(current.copy(mode = MapSearchMode.FOR_RENT))
                is ExploreAction.SavedSearchChosen -> stateRelay.accept(current.copy(savedSearch = action.savedSearch))
                is ExploreAction.NewSettings -> stateRelay.accept(
                    current.copy(promoParams = action.promoParams ?: current.promoParams, mode = action.mode ?: current.mode)
                )
            }
        }
    }
}
