package com.zenribex.ads.gmb.model

/** The Pro Plus feature a promotion is about. */
enum class HsProPlusTermType(val term: String) {
    ListingLeadPages("listing_lead_pages")
}
