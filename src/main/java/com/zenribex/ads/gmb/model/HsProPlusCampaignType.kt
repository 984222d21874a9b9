package com.zenribex.ads.gmb.model

/** The kinds of Pro Plus campaign. */
enum class HsProPlusCampaignType { Concierge }
