package com.zenribex.ads.listingads3.ui.platforms

import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.settings.HsListingAdPlatformSettings
import com.zenribex.snap.api.model.HsPropertyAddressItem

/** A platform's ad page. */
sealed class PlatformViewState {
    abstract val budgetViewState: BudgetViewState
    abstract val platformType: HsListingAdPlatformTypeEnum
}

data class Facebook(
    val colorId: Int,
    val preview: String?,
    override val budgetViewState: BudgetViewState,
    val facebookAdSettings: HsListingAdPlatformSettings,
    val platformSourceName: String,
    val platformIcon: Int,
    override val platformType: HsListingAdPlatformTypeEnum,
    val asset: String,
    val property: HsPropertyAddressItem,
    val isFbOnlySelected: Boolean
) : PlatformViewState()

data class Google(
    val colorId: Int,
    val preview: String?,
    override val budgetViewState: BudgetViewState,
    val googleAdSettings: HsListingAdPlatformSettings,
    val platformSourceName: String,
    val platformIcon: Int,
    override val platformType: HsListingAdPlatformTypeEnum,
    val asset: String,
    val property: HsPropertyAddressItem,
    val isFbOnlySelected: Boolean
) : PlatformViewState()

data class Waze(
    val colorId: Int,
    val preview: String?,
    override val budgetViewState: BudgetViewState,
    val wazeAdSettings: HsListingAdPlatformSettings,
    val platformSourceName: String,
    val platformIcon: Int,
    override val platformType: HsListingAdPlatformTypeEnum,
    val asset: String,
    val property: HsPropertyAddressItem,
    val isFbOnlySelected: Boolean
) : PlatformViewState()

data class Instagram(
    val colorId: Int,
    val preview: String?,
    override val budgetViewState: BudgetViewState,
    val instagramAdSettings: HsListingAdPlatformSettings,
    val platformSourceName: String,
    val platformIcon: Int,
    override val platformType: HsListingAdPlatformTypeEnum,
    val asset: String,
    val property: HsPropertyAddressItem,
    val isFbOnlySelected: Boolean
) : PlatformViewState()
