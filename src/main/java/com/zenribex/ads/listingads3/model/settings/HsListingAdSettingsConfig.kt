package com.zenribex.ads.listingads3.model.settings

/** Each platform's ad settings; Instagram runs with Facebook's. */
data class HsListingAdSettingsConfig(
    val facebook: HsListingAdPlatformSettings,
    val google: HsListingAdPlatformSettings,
    val waze: HsListingAdPlatformSettings
)

/** One platform's ad settings: the audience radius around the listing. */
data class HsListingAdPlatformSettings(val radiusMiles: Int)
