package com.zenribex.ads.gmb.model

/** Where in the app a Pro Plus purchase was started. */
enum class HsProPlusSourceType(val source: String) {
    LeadPages("lead_pages")
}
