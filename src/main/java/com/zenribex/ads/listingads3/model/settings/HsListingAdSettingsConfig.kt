package com.zenribex.ads.listingads3.model.settings

import com.google.gson.annotations.SerializedName

/** The agent's ad settings per platform (Instagram runs with the Facebook ones). */
data class HsListingAdSettingsConfig(
    @SerializedName("facebook") val facebook: HsListingAdPlatformSettings,
    @SerializedName("google") val google: HsListingAdPlatformSettings,
    @SerializedName("waze") val waze: HsListingAdPlatformSettings
)

/** A platform's ad settings: the audience radius in miles. */
data class HsListingAdPlatformSettings(@SerializedName("radiusMiles") val radiusMiles: Int)
