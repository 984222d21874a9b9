package com.zenribex.core.api

import android.content.Context
import android.net.Uri
import com.zenribex.ads.gmb.model.HsProPlusCampaignType
import com.zenribex.ads.subscriptionAd.api.model.HsEntityContent
import com.zenribex.citysnap.R
import com.zenribex.user.api.model.HsUserDetails
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The app's public web addresses (under the web_base_url setting) and the server's media addresses. */
@Singleton
class UrlBuilder @Inject constructor(
    @ApplicationContext private val context: Context,
    private val apiFacade: APIFacade
) {
    private val webBase: String
        get() = context.getString(R.string.web_base_url).trimEnd('/')

    /** The agent's public page, which clients open to connect with the agent. */
    fun buildAgentClipboardLink(agentUrlName: String?): String =
        getAgentShareUrl("/real-estate-agents/", agentUrlName)

    /** An agent's public page under a path such as "/real-estate-agents/". */
    fun getAgentShareUrl(path: String, agentUrlName: String?): String =
        webBase + "/" + path.trim('/') + "/" + Uri.encode(agentUrlName.orEmpty())

    /** Where the agent's video content streams from the server. */
    fun buildEntityContentUrl(content: HsEntityContent): String =
        apiFacade.baseUrl + "entitycontent/" + Uri.encode(content.id) + "/video.mp4"

    /** The web page where the agent updates the payment method of a Pro Plus campaign. */
    fun getUpdatePaymentMethodUrl(
        agentData: HsUserDetails?,
        notificationSettingsFrom: String?,
        campaignType: HsProPlusCampaignType
    ): Uri = Uri.parse("$webBase/account/payment-method").buildUpon()
        .appendQueryParameter("campaign", campaignType.campaign)
        .apply { agentData?.detailsAsAnAgent?.urlName?.let { appendQueryParameter("agent", it) } }
        .apply { notificationSettingsFrom?.let { appendQueryParameter("from", it) } }
        .build()
}
