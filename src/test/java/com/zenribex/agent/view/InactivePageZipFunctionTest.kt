/*
 * Checks InactivePageZipFunction, which combines a platform with its image asset, the price point
 * group and two chosen price points into the view state for one ad platform. The zip helper feeds
 * each of the four inputs as a single-item Observable through Observable.zip and takes the one
 * result. The platform type given to the constructor picks the state class and its settings, while
 * the platform emitted in the pair supplies the state's platformType and preview.
 */
package com.zenribex.agent.view

import com.zenribex.ads.listingads3.model.HsListingAdConfig
import com.zenribex.ads.listingads3.model.HsListingAdImageAsset
import com.zenribex.ads.listingads3.model.HsListingAdPlatform
import com.zenribex.ads.listingads3.model.HsListingAdPreview
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePoint
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePointGroup
import com.zenribex.ads.listingads3.model.settings.HsListingAdPlatformSettings
import com.zenribex.ads.listingads3.model.settings.HsListingAdSettingsConfig
import com.zenribex.ads.listingads3.ui.platforms.BudgetViewState
import com.zenribex.ads.listingads3.ui.platforms.Facebook
import com.zenribex.ads.listingads3.ui.platforms.Google
import com.zenribex.ads.listingads3.ui.platforms.Instagram
import com.zenribex.ads.listingads3.ui.platforms.PlatformViewState
import com.zenribex.ads.listingads3.ui.platforms.Waze
import com.zenribex.snap.api.model.HsPropertyAddressItem
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class InactivePageZipFunctionTest {
    /**
     * Radius settings in constructor order: 10 is read by Facebook and Instagram, 20 by Google, 30
     * by Waze.
     */
    private val settings = HsListingAdSettingsConfig(HsListingAdPlatformSettings(10), HsListingAdPlatformSettings(20), HsListingAdPlatformSettings(30))
    private val property = HsPropertyAddressItem()
    private val points = listOf(HsListingAdPricePoint(50), HsListingAdPricePoint(100), HsListingAdPricePoint(200))

    /**
     * Each platform gets its own preview URL, so equal previews prove they came from the same
     * platform type.
     */
    private fun preview(type: HsListingAdPlatformTypeEnum) = HsListingAdPreview(HsListingAdPreview.SingleImage("https://ads.example/preview/$type"))

    /**
     * Each source emits once, so zip makes exactly one call to the function and blockingFirst
     * returns that state. emitted defaults to type; cannotUpdate is passed as the second
     * HsListingAdConfig argument.
     */
    private fun zip(type: HsListingAdPlatformTypeEnum, emitted: HsListingAdPlatformTypeEnum = type, cannotUpdate: Boolean = false): PlatformViewState =
        Observable.zip(
            Observable.just(Pair(HsListingAdPlatform(emitted, preview(emitted)), HsListingAdImageAsset("https://ads.example/a.png"))),
            Observable.just(HsListingAdPricePointGroup(points)),
            Observable.just(points[1]),
            Observable.just(points[2]),
            InactivePageZipFunction<Pair<HsListingAdPlatform, HsListingAdImageAsset>, HsListingAdPricePointGroup, HsListingAdPricePoint, HsListingAdPricePoint, PlatformViewState>(
                type, settings, HsListingAdConfig(emptyList(), cannotUpdate), property
            )
        ).blockingFirst()

    @Test
    fun theConstructorsPlatformGetsItsViewStateWithTheBudget() {
        val facebook = zip(HsListingAdPlatformTypeEnum.Facebook) as Facebook
        // The budget holds the whole group, the third source's point (100) as one value, true, and
        // the fourth source's point (200).
        assertEquals(BudgetViewState(points, points[1], true, points[2]), facebook.budgetViewState)
        assertEquals(listOf(com.zenribex.citysnap.R.color.facebook_blue, "Facebook", 10, "https://ads.example/a.png", true),
            listOf(facebook.colorId, facebook.platformSourceName, facebook.facebookAdSettings.radiusMiles, facebook.asset, facebook.isFbOnlySelected))
        assertEquals(property, facebook.property)
        assertEquals(20, (zip(HsListingAdPlatformTypeEnum.Google) as Google).googleAdSettings.radiusMiles)
        assertEquals(30, (zip(HsListingAdPlatformTypeEnum.Waze) as Waze).wazeAdSettings.radiusMiles)
        // Instagram runs with the Facebook settings
        val instagram = zip(HsListingAdPlatformTypeEnum.Instagram, cannotUpdate = true) as Instagram
        assertEquals(listOf(10, "Instagram", false), listOf(instagram.instagramAdSettings.radiusMiles, instagram.platformSourceName, instagram.isFbOnlySelected))
    }

    @Test
    fun theBranchFollowsTheConstructorWhileTheTypeAndPreviewFollowTheEmittedPlatform() {
        // The constructor says Facebook but the pair emits Google: the state class is Facebook,
        // while platformType and preview are Google's.
        val state = zip(HsListingAdPlatformTypeEnum.Facebook, emitted = HsListingAdPlatformTypeEnum.Google) as Facebook
        assertEquals(HsListingAdPlatformTypeEnum.Google, state.platformType)
        assertEquals(preview(HsListingAdPlatformTypeEnum.Google), state.preview)
    }
}
