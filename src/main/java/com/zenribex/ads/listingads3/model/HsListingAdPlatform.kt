package com.zenribex.ads.listingads3.model

/** A platform a listing ad can run on, with the preview of its ad. */
data class HsListingAdPlatform(
    val platformType: HsListingAdPlatformTypeEnum,
    val preview: HsListingAdPreview
)

/** An image of the listing used in the ad. */
data class HsListingAdImageAsset(val url: String)
