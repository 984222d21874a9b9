package com.zenribex.analytics.core

/** The term value that a promotion's parameters carry. */
enum class AnalyticsTermType(val term: String)
