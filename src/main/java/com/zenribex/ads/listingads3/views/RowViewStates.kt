/*
 * Plain row models for the listing-ad screens: a promotion badge, a platform row with its price, a
 * report row with its state and progress, and a live-campaign row with its link.
 */
package com.zenribex.ads.listingads3.views

import androidx.annotation.ColorRes
import com.zenribex.ads.listingAd.model.HsListingAdCampaignUrlTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPlacementTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.campaigns.HsListingAdCampaignState

/** A promotion shown on a platform row: in its colour once the price is above minimumPrice. */
data class Promotion(
    val text: String,
    @ColorRes val colorResId: Int,
    val minimumPrice: Int,
    val isEnabled: Boolean
)

/**
 * promotion defaults to null, so rows without a promotion can leave it out.
 */
data class PlatformCampaignRowViewState(
    val price: Int,
    val platformTitle: String,
    val platformSubtitle: String,
    val platformType: HsListingAdPlatformTypeEnum,
    val isActive: Boolean,
    val promotion: Promotion? = null
)

/** platformPercentComplete is a fraction: 0.45 is 45 %. */
data class PlatformCampaignReportRowViewState(
    val state: HsListingAdCampaignState,
    val platformTitle: String,
    val platformSubtitle: String,
    val platformPercentComplete: Double,
    val platformType: HsListingAdPlatformTypeEnum
)

/**
 * type says whether url points at the ad or at the landing page, and placementType says which
 * placement the link belongs to.
 */
data class PlatformLiveCampaignRowState(
    val platformTypeEnum: HsListingAdPlatformTypeEnum,
    val description: String,
    val url: String,
    val type: HsListingAdCampaignUrlTypeEnum,
    val placementType: HsListingAdPlacementTypeEnum
)
