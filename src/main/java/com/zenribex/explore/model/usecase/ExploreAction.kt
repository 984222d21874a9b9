/*
 * Every message ExploreStateMachine accepts on its input relay. Its when block handles each of
 * these six subclasses.
 */
package com.zenribex.explore.model.usecase

import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams
import com.zenribex.explore.api.HSAreaItem
import com.zenribex.explore.model.HsSavedSearch
import com.zenribex.explore.model.MapSearchMode

/** The inputs of ExploreStateMachine. */
sealed class ExploreAction {
    object LoadArea : ExploreAction()
    /**
     * The state machine sends this to itself when the current-area request succeeds.
     */
    data class AreaLoaded(val area: HSAreaItem) : ExploreAction()
    object ForSaleFilterClicked : ExploreAction()
    object ForRentFilterClicked : ExploreAction()
    data class SavedSearchChosen(val savedSearch: HsSavedSearch) : ExploreAction()
    /**
     * A null field leaves that part of the state unchanged.
     */
    data class NewSettings(val promoParams: HsPromoParams?, val mode: MapSearchMode?) : ExploreAction()
}
