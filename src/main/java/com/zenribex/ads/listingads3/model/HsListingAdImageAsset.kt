package com.zenribex.ads.listingads3.model

import com.google.gson.annotations.SerializedName

/** An image a listing ad shows. */
data class HsListingAdImageAsset(@SerializedName("url") val url: String)
