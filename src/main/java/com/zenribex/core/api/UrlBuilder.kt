package com.zenribex.core.api

import android.net.Uri
import com.zenribex.ads.gmb.model.HsProPlusCampaignType
import com.zenribex.ads.subscriptionAd.api.model.HsEntityContent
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

    /** The agent's public page, which clients open to connect with the agent. */
    fun buildAgentClipboardLink(agentUrlName: String?): String =
        getAgentShareUrl("/real-estate-agents/", agentUrlName)

    /** An agent's public page under a path such as "/real-estate-agents/". */
    fun getAgentShareUrl(path: String, agentUrlName: String?): String =
        apiFacade.baseUrl + path.trim('/') + "/" + Uri.encode(agentUrlName.orEmpty())

    /** Where the agent's video content streams from the server. */
    fun buildEntityContentUrl(content: HsEntityContent): String =
        apiFacade.baseUrl + "entitycontent/" + Uri.encode(content.id) + "/video"
}
