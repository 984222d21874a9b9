package com.zenribex.ads.listingads3.ui.platforms

import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePoint

/** The budget part of a platform's ad page: the offered budgets, the chosen one and the most common. */
data class BudgetViewState(
    val pricePoints: List<HsListingAdPricePoint>,
    val preset: HsListingAdPricePoint,
    val isInactivePage: Boolean = false,
    val mostCommon: HsListingAdPricePoint,
    val promoParams: HsPromoParams? = null
)
