package com.zenribex.ads.listingads3.model

/** The platforms listing ads run on. */
enum class HsListingAdPlatformTypeEnum {
    Facebook,
    Google,
    Instagram,
    Waze
}
