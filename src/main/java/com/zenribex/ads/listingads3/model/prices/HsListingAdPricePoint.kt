package com.zenribex.ads.listingads3.model.prices

/** A budget a listing ad can be bought at. */
data class HsListingAdPricePoint(val price: Int)

/** The budgets offered together. */
data class HsListingAdPricePointGroup(val pricePoints: List<HsListingAdPricePoint>)
