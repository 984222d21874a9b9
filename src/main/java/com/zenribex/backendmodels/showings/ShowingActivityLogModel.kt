package com.zenribex.backendmodels.showings

import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/** One entry of a listing's showing activity log, as the backend sends it. */
data class ShowingActivityLogModel(
    @SerializedName("initiatorType") val initiatorType: ActionInitiatorType,
    @SerializedName("activityTypeDescription") val activityTypeDescription: String,
    @SerializedName("date") val date: Date,
    @SerializedName("reservationId") val reservationId: UUID?,
    /** The time of day as "HH:mm". */
    @SerializedName("time") val time: String?,
    @SerializedName("actionType") val actionType: ActivityLogActionType
)
