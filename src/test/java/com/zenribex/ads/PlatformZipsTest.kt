/*
 * Tests the two zip functions that turn one platform emission, a price group and two price points
 * into a PlatformViewState. The zip helper feeds fixed single-value observables through
 * Observable.zip and blocks for the one result, so each call checks one platform type against one
 * function. AttachViewZip is checked per platform for its budget, promotion and asset.
 * InactivePageZip is checked against a platform other than its own fixed one.
 */
package com.zenribex.ads

import com.zenribex.Launch
import com.zenribex.ads.listingads3.model.HsListingAdConfig
import com.zenribex.ads.listingads3.model.HsListingAdImageAsset
import com.zenribex.ads.listingads3.model.HsListingAdPlatform
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPreview
import com.zenribex.ads.listingads3.model.HsListingAdPromotion
import com.zenribex.ads.listingads3.model.HsListingAdPromotionType
import com.zenribex.ads.listingads3.model.ordersummary.promoBuilder
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePoint
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePointGroup
import com.zenribex.ads.listingads3.model.settings.HsListingAdPlatformSettings
import com.zenribex.ads.listingads3.model.settings.HsListingAdSettingsConfig
import com.zenribex.ads.listingads3.ui.platforms.AttachViewZip
import com.zenribex.ads.listingads3.ui.platforms.Facebook
import com.zenribex.ads.listingads3.ui.platforms.Google
import com.zenribex.ads.listingads3.ui.platforms.InactivePageZip
import com.zenribex.ads.listingads3.ui.platforms.Instagram
import com.zenribex.ads.listingads3.ui.platforms.PlatformViewState
import com.zenribex.ads.listingads3.ui.platforms.Waze
import com.zenribex.ads.listingads3.views.Promotion
import com.zenribex.citysnap.R
import com.zenribex.snap.api.model.HsPropertyAddressItem
import io.reactivex.Observable
import io.reactivex.functions.Function4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformZipsTest {
    /**
     * Shared settings; the Instagram check below shows that Instagram takes settings.facebook.
     */
    private val settings = HsListingAdSettingsConfig(HsListingAdPlatformSettings(5), HsListingAdPlatformSettings(10), HsListingAdPlatformSettings(2))
    /**
     * Two price points, 50 and 100. The helper passes 50 as the third zip input and 100 as the
     * fourth.
     */
    private val group = HsListingAdPricePointGroup(listOf(HsListingAdPricePoint(50), HsListingAdPricePoint(100)))
    private val property = HsPropertyAddressItem()
    /**
     * The config amounts, 75 and 150, differ from the 50 and 100 in the banner texts, so the tests
     * can tell the config's amount apart from the text.
     */
    private val config = HsListingAdConfig(listOf(
        HsListingAdPromotion(HsListingAdPromotionType.Facebook50And50WithSS, 75),
        HsListingAdPromotion(HsListingAdPromotionType.Google100OnSSFirstOrderAnd100WithSS, 150)), cannotUpdateSettings = true)

    /**
     * Every source is Observable.just, so zip emits once. blockingFirst returns that state
     * synchronously, and the caller casts it to the subtype it expects.
     */
    private fun zip(type: HsListingAdPlatformTypeEnum, f: Function4<Any, Any, Any, Any, PlatformViewState>): PlatformViewState =
        Observable.zip(
            Observable.just(HsListingAdPlatform(type, HsListingAdPreview(HsListingAdPreview.SingleImage("p.png"))) to HsListingAdImageAsset("a.png")),
            Observable.just(group), Observable.just(group.pricePoints[0]), Observable.just(group.pricePoints[1]), f
        ).blockingFirst()

    /** Job: the attach zip gives the emitted platform's state with its budget and matching promotion. */
    @Test
    fun attachZipGivesThePlatformStateWithItsPromotion() {
        val promo = promoBuilder(Launch.app().resources).build()
        val attach = AttachViewZip<Any, Any, Any, Any, PlatformViewState>(promo, config, settings, property)
        val fb = zip(HsListingAdPlatformTypeEnum.Facebook, attach) as Facebook
        // The promotion's amount, 75, comes from the config entry, while its text stays "Extra
        // $50".
        assertEquals(Promotion("Extra $50", R.color.facebook_blue, 75, true), fb.budgetViewState.promotion)
        assertEquals(promo, fb.budgetViewState.promoParams)
        assertEquals(false, fb.budgetViewState.isInactivePage)
        // mostCommon is 100, the fourth input, not the 50 of the third.
        assertEquals(HsListingAdPricePoint(100), fb.budgetViewState.mostCommon)
        // asset is the URL of the image asset paired with the platform, not the preview's p.png.
        assertEquals("a.png", fb.asset)
        assertEquals(false, fb.isFbOnlySelected)
        val google = zip(HsListingAdPlatformTypeEnum.Google, attach) as Google
        assertEquals("Extra $100", google.budgetViewState.promotion!!.text)
        // no Instagram promotion in the config; Instagram runs with Facebook's settings
        val ig = zip(HsListingAdPlatformTypeEnum.Instagram, attach) as Instagram
        assertNull(ig.budgetViewState.promotion)
        assertEquals(settings.facebook, ig.instagramAdSettings)
        // Waze also gets no promotion from this config.
        assertNull((zip(HsListingAdPlatformTypeEnum.Waze, attach) as Waze).budgetViewState.promotion)
    }

    @Test
    fun inactivePageZipFollowsItsOwnPlatformWithoutPromotion() {
        // Built for Waze, but fed a Facebook platform below.
        val inactive = InactivePageZip<Any, Any, Any, Any, PlatformViewState>(HsListingAdPlatformTypeEnum.Waze, settings, config, property)
        val waze = zip(HsListingAdPlatformTypeEnum.Facebook, inactive)
        // The state's subtype and colour follow the zip's own Waze type, while platformType keeps
        // the emitted Facebook type.
        assertTrue(waze is Waze)
        waze as Waze
        assertEquals(R.color.waze_teal, waze.colorId)
        assertEquals(HsListingAdPlatformTypeEnum.Facebook, waze.platformType)
        // An inactive page carries neither promo parameters nor a promotion, even though the
        // config holds promotions.
        assertEquals(true, waze.budgetViewState.isInactivePage)
        assertNull(waze.budgetViewState.promoParams)
        assertNull(waze.budgetViewState.promotion)
    }
}
