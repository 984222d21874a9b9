/*
 * Turns four values emitted together, such as from an RxJava zip of four sources, into the ad view
 * state for one platform. apply() casts each input by position, builds one BudgetViewState from
 * the price points, and then picks the platform class from the selectedPlatformType given to the
 * constructor. The settings, config and property passed in at construction are reused on every
 * call, so one instance can serve many emissions. Any input of the wrong type fails a cast and
 * throws ClassCastException.
 */
package com.zenribex.agent.view

import com.zenribex.ads.listingads3.model.HsListingAdConfig
import com.zenribex.ads.listingads3.model.HsListingAdImageAsset
import com.zenribex.ads.listingads3.model.HsListingAdPlatform
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePoint
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePointGroup
import com.zenribex.ads.listingads3.model.settings.HsListingAdSettingsConfig
import com.zenribex.ads.listingads3.ui.platforms.BudgetViewState
import com.zenribex.ads.listingads3.ui.platforms.Facebook
import com.zenribex.ads.listingads3.ui.platforms.Google
import com.zenribex.ads.listingads3.ui.platforms.Instagram
import com.zenribex.ads.listingads3.ui.platforms.Waze
import com.zenribex.citysnap.R
import com.zenribex.snap.api.model.HsPropertyAddressItem

import io.reactivex.functions.Function4

/**
 * The type parameters are not checked: the body assumes T1..T4 are the pair, group and two price
 * points, and that R can hold every platform view state it returns.
 */
class InactivePageZipFunction<T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any>(
    private val selectedPlatformType: HsListingAdPlatformTypeEnum,
    private val settings: HsListingAdSettingsConfig,
    private val config: HsListingAdConfig,
    private val property: HsPropertyAddressItem
) : Function4<T1, T2, T3, T4, R> {
    /**
     * Each branch returns a new object, and nothing is stored between calls, so repeated emissions
     * give independent results.
     */
    override fun apply(
        item1: T1,
        item2: T2,
        item3: T3,
        item4: T4
    ): R {
        // item1 pairs the platform with its image asset
        val platformAndAsset = item1 as Pair<*, *>
        // The order of the sources is fixed: item2 is the price point group, item3 is the budget
        // choice and item4 is the most popular choice. Swapping item3 and item4 in the sources
        // would still pass the casts, but it would swap their meaning without any error.
        val pricePointGroup = item2 as HsListingAdPricePointGroup
        val budgetPricePoint = item3 as HsListingAdPricePoint
        val mostPopularPricePoint = item4 as HsListingAdPricePoint

        // One BudgetViewState is built before the branch and shared by whichever platform is
        // chosen, so all four platforms see the same price points.
        val budgetViewState = BudgetViewState(
            pricePointGroup.pricePoints,
            budgetPricePoint,
            true,
            mostPopularPricePoint
        )

        // The when has no else, so as an expression it must cover every
        // HsListingAdPlatformTypeEnum value. A new enum value will not compile until it gets a
        // branch here.
        return when (selectedPlatformType) {
            HsListingAdPlatformTypeEnum.Facebook -> {
                // In all four branches, preview and platformType come from the pair's first
                // element and asset is the image URL from its second. isFbOnlySelected is true
                // exactly when config.cannotUpdateSettings is false.
                Facebook(
                    colorId = R.color.facebook_blue,
                    preview = (platformAndAsset.first as HsListingAdPlatform).preview,
                    budgetViewState = budgetViewState,
                    facebookAdSettings = settings.facebook,
                    platformSourceName = "Facebook",
                    platformIcon = com.zenribex.shared_res.R.drawable.ic_fb_active_sm,
                    platformType = (platformAndAsset.first as HsListingAdPlatform).platformType,
                    asset = (platformAndAsset.second as HsListingAdImageAsset).url,
                    property = property,
                    isFbOnlySelected = !config.cannotUpdateSettings
                ) as R
            }

            HsListingAdPlatformTypeEnum.Google -> {
                Google(
                    colorId = R.color.google_red,
                    preview = (platformAndAsset.first as HsListingAdPlatform).preview,
                    budgetViewState = budgetViewState,
                    googleAdSettings = settings.google,
                    platformSourceName = "Google",
                    platformIcon = com.zenribex.shared_res.R.drawable.ic_google_active_sm,
                    platformType = (platformAndAsset.first as HsListingAdPlatform).platformType,
                    asset = (platformAndAsset.second as HsListingAdImageAsset).url,
                    property = property,
                    isFbOnlySelected = !config.cannotUpdateSettings
                ) as R
            }

            HsListingAdPlatformTypeEnum.Waze -> {
                Waze(
                    colorId = R.color.waze_teal,
                    preview = (platformAndAsset.first as HsListingAdPlatform).preview,
                    budgetViewState = budgetViewState,
                    wazeAdSettings = settings.waze,
                    platformSourceName = "Waze",
                    platformIcon = com.zenribex.shared_res.R.drawable.ic_wz_active_sm,
                    platformType = (platformAndAsset.first as HsListingAdPlatform).platformType,
                    asset = (platformAndAsset.second as HsListingAdImageAsset).url,
                    property = property,
                    isFbOnlySelected = !config.cannotUpdateSettings
                ) as R
            }

            // The Instagram branch takes its ad settings from settings.facebook, the same object
            // the Facebook branch passes.
            HsListingAdPlatformTypeEnum.Instagram -> {
                Instagram(
                    colorId = R.color.instagram_magenta,
                    preview = (platformAndAsset.first as HsListingAdPlatform).preview,
                    budgetViewState = budgetViewState,
                    instagramAdSettings = settings.facebook,
                    platformSourceName = "Instagram",
                    platformIcon = com.zenribex.shared_res.R.drawable.ic_ig_active_sm,
                    platformType = (platformAndAsset.first as HsListingAdPlatform).platformType,
                    asset = (platformAndAsset.second as HsListingAdImageAsset).url,
                    property = property,
                    isFbOnlySelected = !config.cannotUpdateSettings
                ) as R
            }
        }
    }
}
