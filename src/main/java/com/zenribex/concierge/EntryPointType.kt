package com.zenribex.concierge

/** The places that show a concierge entry point. */
enum class EntryPointType { PRO_TAB, MY_DASHBOARD, MY_LISTINGS }
