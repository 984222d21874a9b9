package com.zenribex.ads.listingads3.model.prices

import com.google.gson.annotations.SerializedName

/** The budgets offered for a platform. */
data class HsListingAdPricePointGroup(@SerializedName("pricePoints") val pricePoints: List<HsListingAdPricePoint>)
