package com.zenribex.agent.model

import com.google.gson.annotations.SerializedName
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams

/** One interaction of the agent with a listing's admin panel, as the server records it. */
data class HsMyListingAdminPanelTrackUserEventParams(
    @SerializedName("eventType") val eventType: HsMyListingAdminPanelTrackUserEventTypeEnum,
    @SerializedName("entityId") val entityId: Long?,
    @SerializedName("entityType") val entityType: Byte,
    @SerializedName("interactionName") val interactionName: String,
    @SerializedName("entityStatus") val entityStatus: Int,
    @SerializedName("promoParams") val promoParams: HsPromoParams
)
