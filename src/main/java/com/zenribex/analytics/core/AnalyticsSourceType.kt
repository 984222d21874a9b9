package com.zenribex.analytics.core

/** The source value that a promotion's parameters carry. */
enum class AnalyticsSourceType(val source: String)
