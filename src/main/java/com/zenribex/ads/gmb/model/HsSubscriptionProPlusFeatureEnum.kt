package com.zenribex.ads.gmb.model

/** The features a Pro Plus subscription unlocks, with the name the order summary shows. */
enum class HsSubscriptionProPlusFeatureEnum(val title: String) {
    LISTING_LEAD_PAGES("Listing lead pages")
}
