/*
 * Fluent builder that collects tracking parameters and turns them into an HsPromoParams. Each
 * setter stores one field and returns the builder so calls can chain. build copies whatever has
 * been set, and unset fields stay null.
 */
package com.zenribex.ads.listingads3.model.ordersummary

import android.content.res.Resources
import com.zenribex.analytics.core.AnalyticsCampaignType
import com.zenribex.analytics.core.AnalyticsSourceType
import com.zenribex.analytics.core.AnalyticsTermType
import com.zenribex.citysnap.R
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.DateTime

class Builder {
    var campaign: String? = null
    var source: String? = null
    var medium: String? = null
    var term: String? = null
    var content: String? = null
    var date: String? = null
    var salesUserId: String? = null

    fun build() = HsPromoParams(
        campaign = campaign,
        source = source,
        medium = medium,
        term = term,
        content = content,
        date = date,
        salesUserId = salesUserId
    )

    fun campaign(campaign: String?) = apply { this.campaign = campaign }
    /**
     * The typed setters store the string carried by the given type, so passing a null type clears
     * the field instead of keeping an earlier value.
     */
    fun campaignType(campaignType: AnalyticsCampaignType?) = apply { campaign = campaignType?.campaign }
    fun source(source: String?) = apply { this.source = source }
    fun sourceType(sourceType: AnalyticsSourceType?) = apply { source = sourceType?.source }
    fun medium(medium: String?) = apply { this.medium = medium }
    /**
     * Reads the isTablet boolean resource: true gives androidapptablet and false gives androidapp.
     */
    fun defaultMedium(resources: Resources) =
        medium(if (resources.getBoolean(R.bool.isTablet)) "androidapptablet" else "androidapp")
    fun term(term: String?) = apply { this.term = term }
    fun termType(termType: AnalyticsTermType?) = apply { term = termType?.term }
    fun content(content: String?) = apply { this.content = content }
    fun date(date: String?) = apply { this.date = date }
    /**
     * Formats the current moment as two-digit month, day and year joined by slashes. The US locale
     * stops the device locale from changing the digits.
     */
    fun defaultDate() =
        date(SimpleDateFormat("MM/dd/yy", Locale.US).format(DateTime().toDate()))
    fun salesUserId(salesUserId: String?) = apply { this.salesUserId = salesUserId }
}
