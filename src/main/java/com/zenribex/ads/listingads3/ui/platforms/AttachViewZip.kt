/*
 * Builds one platform's ad view model from four reactive inputs: a platform paired with its image
 * asset, a price point group, a preset price point and a most-common price point. The constructor
 * captures the promo parameters, ad config, settings and property, and these stay fixed across
 * calls. apply runs each time the upstream emits. It casts the inputs and builds a shared budget
 * state, then picks the view model by the emitted platform's type, attaching a platform-specific
 * promotion where the config offers one.
 */
package com.zenribex.ads.listingads3.ui.platforms

import com.zenribex.ads.listingads3.model.HsListingAdConfig
import com.zenribex.ads.listingads3.model.HsListingAdImageAsset
import com.zenribex.ads.listingads3.model.HsListingAdPlatform
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPromotionType
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePoint
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePointGroup
import com.zenribex.ads.listingads3.model.settings.HsListingAdSettingsConfig
import com.zenribex.ads.listingads3.views.Promotion
import com.zenribex.snap.api.model.HsPropertyAddressItem
import io.reactivex.functions.Function4

/**
 * The type parameters only fit RxJava's Function4 signature, since apply casts every argument.
 * Callers must supply the inputs in this order: pair, group, preset, most common.
 */
class AttachViewZip<T1, T2, T3, T4, R> internal constructor(
    private val promoParams: HsPromoParams,
    private val config: HsListingAdConfig,
    private val settings: HsListingAdSettingsConfig,
    private val property: HsPropertyAddressItem
) : Function4<T1, T2, T3, T4, R> {
    /**
     * A wrong input type throws ClassCastException at these casts. The cast to R is unchecked
     * because of erasure, so a wrong R only fails where the caller uses the result.
     */
    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4): R {
        val mostCommon = t4 as HsListingAdPricePoint
        val preset = t3 as HsListingAdPricePoint
        val pricePointGroup = t2 as HsListingAdPricePointGroup
        // Only the Pair itself is checked here; its element types are checked when first and
        // second are read below.
        @Suppress("UNCHECKED_CAST")
        val pair = t1 as Pair<HsListingAdPlatform, HsListingAdImageAsset>
        // The named arguments skip the third constructor parameter, so it keeps its default,
        // whereas InactivePageZip passes true for it.
        val budgetViewState = BudgetViewState(
            pricePointGroup.pricePoints,
            preset,
            mostCommon = mostCommon,
            promoParams = promoParams
        )

        // Facebook, Instagram and Google get their matching promotion, if the config has one
        return when (pair.first.platformType) {
            // If a Facebook50And50WithSS promotion exists, its minimumPrice becomes the
            // promotion's threshold. For example, a minimumPrice of 100 yields Promotion("Extra
            // $50", facebook blue, 100, true). With no match, copy sets promotion to null.
            HsListingAdPlatformTypeEnum.Facebook -> Facebook(
                com.zenribex.citysnap.R.color.facebook_blue,
                pair.first.preview,
                budgetViewState.copy(promotion = config.promotions.firstOrNull { it.promotionType == HsListingAdPromotionType.Facebook50And50WithSS }
                    ?.let {
                        Promotion(
                            "Extra $50",
                            com.zenribex.citysnap.R.color.facebook_blue,
                            it.minimumPrice,
                            true
                        )
                    }),
                settings.facebook,
                "Facebook",
                com.zenribex.shared_res.R.drawable.ic_fb_active_sm,
                pair.first.platformType,
                pair.second.url,
                property,
                !config.cannotUpdateSettings
            ) as R
            // Works like the Facebook branch but is keyed on Instagram50And50WithSS with the
            // magenta color, and takes its settings from settings.facebook.
            HsListingAdPlatformTypeEnum.Instagram -> Instagram(
                com.zenribex.citysnap.R.color.instagram_magenta,
                pair.first.preview,
                budgetViewState.copy(promotion = config.promotions.firstOrNull { it.promotionType == HsListingAdPromotionType.Instagram50And50WithSS }
                    ?.let {
                        Promotion(
                            "Extra $50",
                            com.zenribex.citysnap.R.color.instagram_magenta,
                            it.minimumPrice,
                            true
                        )
                    }),
                settings.facebook,
                "Instagram",
                com.zenribex.shared_res.R.drawable.ic_ig_active_sm,
                pair.first.platformType,
                pair.second.url,
                property,
                !config.cannotUpdateSettings
            ) as R
            // Google's promotion is keyed on Google100OnSSFirstOrderAnd100WithSS and labelled
            // "Extra $100".
            HsListingAdPlatformTypeEnum.Google -> Google(
                com.zenribex.citysnap.R.color.google_red,
                pair.first.preview,
                budgetViewState.copy(promotion = config.promotions.firstOrNull { it.promotionType == HsListingAdPromotionType.Google100OnSSFirstOrderAnd100WithSS }
                    ?.let {
                        Promotion(
                            "Extra $100",
                            com.zenribex.citysnap.R.color.google_red,
                            it.minimumPrice,
                            true
                        )
                    }),
                settings.google,
                "Google",
                com.zenribex.shared_res.R.drawable.ic_google_active_sm,
                pair.first.platformType,
                pair.second.url,
                property,
                !config.cannotUpdateSettings
            ) as R
            // Waze gets the budget state unchanged, so it has no promotion. The when has no else,
            // so a new enum value will not compile until it gets a branch here.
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
