package com.zenribex.explore.model

import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams
import com.zenribex.explore.api.HSAreaItem

/** What the explore screen shows: the area, the search mode and what the search came from. */
data class ExploreUiData(
    val currentArea: HSAreaItem? = null,
    val mode: MapSearchMode = MapSearchMode.FOR_SALE,
    val savedSearch: HsSavedSearch? = null,
    val promoParams: HsPromoParams? = null
)
