package com.zenribex.ads.listingads3.model

import com.google.gson.annotations.SerializedName

/** How the server lets the agent set up a listing ad. */
data class HsListingAdConfig(
    @SerializedName("cannotUpdateSettings") val cannotUpdateSettings: Boolean = false
)
