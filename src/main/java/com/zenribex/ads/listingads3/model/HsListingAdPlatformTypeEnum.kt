package com.zenribex.ads.listingads3.model

/** The ad platforms a listing ad runs on. */
enum class HsListingAdPlatformTypeEnum {
    Facebook,
    Instagram,
    Google,
    Waze
}
