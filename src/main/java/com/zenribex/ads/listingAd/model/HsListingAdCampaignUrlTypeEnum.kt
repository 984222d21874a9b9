package com.zenribex.ads.listingAd.model

/** What a live campaign's link points at: the ad itself or the listing's landing page. */
enum class HsListingAdCampaignUrlTypeEnum {
    AD,
    LANDING_PAGE
}
