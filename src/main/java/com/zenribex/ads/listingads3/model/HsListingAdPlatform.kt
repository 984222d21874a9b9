package com.zenribex.ads.listingads3.model

import com.google.gson.annotations.SerializedName

/** A platform a listing ad runs on, with the address of its preview. */
data class HsListingAdPlatform(
    @SerializedName("platformType") val platformType: HsListingAdPlatformTypeEnum,
    @SerializedName("preview") val preview: String?
)
