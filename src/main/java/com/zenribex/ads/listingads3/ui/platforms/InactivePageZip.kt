/*
 * Builds the view model for one fixed platform page from the same four reactive inputs as
 * AttachViewZip, without any promotion. The constructor's platformType picks the branch rather
 * than the emitted platform. The emitted platform still supplies the preview and the platform type
 * handed to the view model. apply casts its inputs, builds one budget state and passes it
 * unchanged to the chosen platform.
 */
package com.zenribex.ads.listingads3.ui.platforms

import com.zenribex.ads.listingads3.model.HsListingAdConfig
import com.zenribex.ads.listingads3.model.HsListingAdImageAsset
import com.zenribex.ads.listingads3.model.HsListingAdPlatform
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePoint
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePointGroup
import com.zenribex.ads.listingads3.model.settings.HsListingAdSettingsConfig
import com.zenribex.snap.api.model.HsPropertyAddressItem
import io.reactivex.functions.Function4

/**
 * The inputs must arrive in this order: platform-asset pair, price point group, preset, most
 * common.
 */
class InactivePageZip<T1, T2, T3, T4, R> internal constructor(
    private val platformType: HsListingAdPlatformTypeEnum,
    private val settings: HsListingAdSettingsConfig,
    private val config: HsListingAdConfig,
    private val property: HsPropertyAddressItem
) : Function4<T1, T2, T3, T4, R> {
    /**
     * A wrong input type throws ClassCastException at the casts below, and the cast to R is
     * unchecked.
     */
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        val mostCommon = t4 as HsListingAdPricePoint
        val preset = t3 as HsListingAdPricePoint
        val pricePointGroup = t2 as HsListingAdPricePointGroup
        @Suppress("UNCHECKED_CAST")
        val pair = t1 as Pair<HsListingAdPlatform, HsListingAdImageAsset>
        // The arguments are positional: the point list, the preset, true for the third parameter,
        // then mostCommon. promoParams is not passed here.
        val budgetViewState = BudgetViewState(
            pricePointGroup.pricePoints,
            preset,
            true,
            mostCommon
        )

        // If platformType differs from pair.first.platformType, the branch follows the constructor
        // value, while the view model still receives the emitted platform's type.
        return when (platformType) {
            HsListingAdPlatformTypeEnum.Facebook -> Facebook(
                com.zenribex.citysnap.R.color.facebook_blue,
                pair.first.preview,
                budgetViewState,
                settings.facebook,
                "Facebook",
                com.zenribex.shared_res.R.drawable.ic_fb_active_sm,
                pair.first.platformType,
                pair.second.url,
                property,
                !config.cannotUpdateSettings
            ) as R
            // Instagram reads settings.facebook, just as the Facebook branch does. Google and Waze
            // read their own settings.
            HsListingAdPlatformTypeEnum.Instagram -> Instagram(
                com.zenribex.citysnap.R.color.instagram_magenta,
                pair.first.preview,
                budgetViewState,
                settings.facebook,
                "Instagram",
                com.zenribex.shared_res.R.drawable.ic_ig_active_sm,
                pair.first.platformType,
                pair.second.url,
                property,
                !config.cannotUpdateSettings
            ) as R
            HsListingAdPlatformTypeEnum.Google -> Google(
                com.zenribex.citysnap.R.color.google_red,
                pair.first.preview,
                budgetViewState,
                settings.google,
                "Google",
                com.zenribex.shared_res.R.drawable.ic_google_active_sm,
                pair.first.platformType,
                pair.second.url,
                property,
                !config.cannotUpdateSettings
            ) as R
            // The when has no else, so every enum value needs a branch here too.
            HsListingAdPlatformTypeEnum.Waze -> Waze(
                com.zenribex.citysnap.R.color.waze_teal,
                pair.first.preview,
                budgetViewState,
                settings.waze,
                "Waze",
                com.zenribex.shared_res.R.drawable.ic_wz_active_sm,
                pair.first.platformType,
                pair.second.url,
                property,
                !config.cannotUpdateSettings
            ) as R
        }
    }
}
