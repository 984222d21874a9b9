package com.zenribex.ads.gmb.model

/** The Pro Plus campaigns, by the name the web pages use. */
enum class HsProPlusCampaignType(val campaign: String) {
    Concierge("concierge")
}
