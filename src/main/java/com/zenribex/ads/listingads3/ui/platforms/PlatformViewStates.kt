/*
 * Holds the data for each platform page of the listing-ad flow. The four PlatformViewState
 * subclasses carry the same fields except for the name of their settings field, so a when over the
 * sealed class must match the subclass to reach that platform's settings. Each page embeds a
 * BudgetViewState that lists the budgets along with the preset and most common ones, plus an
 * optional promo params object and promotion.
 */
package com.zenribex.ads.listingads3.ui.platforms

import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPreview
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePoint
import com.zenribex.ads.listingads3.model.settings.HsListingAdPlatformSettings
import com.zenribex.ads.listingads3.views.Promotion
import com.zenribex.snap.api.model.HsPropertyAddressItem

/** The budgets to choose from, the preset one, the most common one and the promotion that applies. */
data class BudgetViewState(
    val pricePoints: List<HsListingAdPricePoint>,
    val preset: HsListingAdPricePoint,
    val isInactivePage: Boolean = false,
    val mostCommon: HsListingAdPricePoint,
    val promoParams: HsPromoParams? = null,
    val promotion: Promotion? = null
)

/** One platform's ad page. */
sealed class PlatformViewState

/**
 * The settings field is named facebookAdSettings here, and each sibling names it after its own
 * platform, so code that reads settings has to match on the subclass.
 */
data class Facebook(
    val colorId: Int,
    val preview: HsListingAdPreview,
    val budgetViewState: BudgetViewState,
    val facebookAdSettings: HsListingAdPlatformSettings,
    val platformSourceName: String,
    val platformIcon: Int,
    val platformType: HsListingAdPlatformTypeEnum,
    val asset: String,
    val property: HsPropertyAddressItem,
    val isFbOnlySelected: Boolean
) : PlatformViewState()

/**
 * Same fields as Facebook, with the settings field named instagramAdSettings.
 */
data class Instagram(
    val colorId: Int,
    val preview: HsListingAdPreview,
    val budgetViewState: BudgetViewState,
    val instagramAdSettings: HsListingAdPlatformSettings,
    val platformSourceName: String,
    val platformIcon: Int,
    val platformType: HsListingAdPlatformTypeEnum,
    val asset: String,
    val property: HsPropertyAddressItem,
    val isFbOnlySelected: Boolean
) : PlatformViewState()

/**
 * Same shape, with the settings in googleAdSettings.
 */
data class Google(
    val colorId: Int,
    val preview: HsListingAdPreview,
    val budgetViewState: BudgetViewState,
    val googleAdSettings: HsListingAdPlatformSettings,
    val platformSourceName: String,
    val platformIcon: Int,
    val platformType: HsListingAdPlatformTypeEnum,
    val asset: String,
    val property: HsPropertyAddressItem,
    val isFbOnlySelected: Boolean
) : PlatformViewState()

/**
 * Same shape, with the settings in wazeAdSettings.
 */
data class Waze(
    val colorId: Int,
    val preview: HsListingAdPreview,
    val budgetViewState: BudgetViewState,
    val wazeAdSettings: HsListingAdPlatformSettings,
    val platformSourceName: String,
    val platformIcon: Int,
    val platformType: HsListingAdPlatformTypeEnum,
    val asset: String,
    val property: HsPropertyAddressItem,
    val isFbOnlySelected: Boolean
) : PlatformViewState()
