package com.zenribex.concierge.repository

import com.google.gson.annotations.SerializedName

/** The concierge subscription state from the server, with its promo video and cancellation day. */
data class EntryPointState(
    @SerializedName("state") val state: ConciergeSubscriptionState,
    @SerializedName("videoUrl") val videoUrl: String?,
    /** The day an upcoming cancellation takes effect, as "yyyy-MM-dd". */
    @SerializedName("cancelledDate") val cancelledDate: String?
)
