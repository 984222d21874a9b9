package com.zenribex.ads.listingads3.model.prices

import com.google.gson.annotations.SerializedName

/** One budget a listing ad can have. */
data class HsListingAdPricePoint(
    @SerializedName("price") val price: Int,
    @SerializedName("days") val days: Int
)
