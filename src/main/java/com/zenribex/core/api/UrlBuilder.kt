package com.zenribex.core.api

import android.net.Uri
import com.zenribex.ads.gmb.model.HsProPlusCampaignType
import com.zenribex.user.api.model.HsUserDetails
import javax.inject.Inject

/** Addresses of the web pages the app opens, under the server's base URL. */
class UrlBuilder @Inject constructor(private val apiFacade: APIFacade) {

    /** The page where an agent updates the card that pays for a campaign. */
    fun getUpdatePaymentMethodUrl(
        agentData: HsUserDetails,
        notificationSettingsFrom: String?,
        campaignType: HsProPlusCampaignType
    ): Uri = Uri.parse(apiFacade.baseUrl + "payments/update-method").buildUpon()
        .appendQueryParameter("userId", agentData.delegate().id)
        .appendQueryParameter("campaignType", campaignType.name)
        .apply { if (notificationSettingsFrom != null) appendQueryParameter("from", notificationSettingsFrom) }
        .build()
}
