package com.zenribex.concierge.repository

/** Where the user's concierge subscription stands. */
enum class ConciergeSubscriptionState {
    CANCELLED, ERROR, FAILED_PAYMENT, LIVE, PAUSED, PRE_PURCHASE, PROCESSING, UPCOMING_CANCELLATION
}
