package com.zenribex.analytics.core

/** The campaign value that a promotion's parameters carry. */
enum class AnalyticsCampaignType(val campaign: String)
