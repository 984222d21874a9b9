/*
 * Unit tests for the placement enum's JSON codes, colours and icons, and for the Builder that
 * makes promotion parameters. They cover the builder's default medium and date, the tablet medium,
 * and clearing a field by passing a null type.
 */
package com.zenribex.ads

import com.google.gson.Gson
import com.zenribex.Launch
import com.zenribex.ads.listingads3.model.HsListingAdPlacementTypeEnum
import com.zenribex.ads.listingads3.model.ordersummary.Builder
import com.zenribex.ads.listingads3.model.ordersummary.promoBuilder
import com.zenribex.citysnap.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class PlacementsAndPromoTest {
    /** Job: each placement code gives its platform's colour and icon; Builder fills medium and date. */
    @Test
    fun placementCodesAndPromoParams() {
        // Gson reads the JSON string "3002" as GOOGLE_DISPLAY, so the enum is matched by its
        // numeric code rather than by its constant name.
        val google = Gson().fromJson("\"3002\"", HsListingAdPlacementTypeEnum::class.java)
        assertEquals(HsListingAdPlacementTypeEnum.GOOGLE_DISPLAY, google)
        assertEquals(R.color.google_red, google.color)
        assertEquals(com.zenribex.shared_res.R.drawable.ic_google_inactive_sm, google.drawable)
        assertEquals(R.color.waze_teal, HsListingAdPlacementTypeEnum.WAZE_TAKEOVER.color)
        assertEquals(2001, HsListingAdPlacementTypeEnum.INSTAGRAM_NEWSFEED.placement)

        val params = promoBuilder(Launch.app().resources).campaign("fall").build()
        assertEquals("androidapp", params.medium)
        // date is today's date, formatted as MM/dd/yy in the US locale.
        assertEquals(SimpleDateFormat("MM/dd/yy", Locale.US).format(Date()), params.date)
        assertEquals("fall", params.campaign)
        assertNull(params.source)
    }

    /**
     * The sw600dp qualifier makes the resources report a tablet-sized screen, which defaultMedium
     * maps to the tablet medium.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletsHaveTheirOwnMedium() {
        assertEquals("androidapptablet", Builder().defaultMedium(Launch.app().resources).build().medium)
    }

    @Test
    fun aNullTypeClearsTheField() {
        // campaignType(null) called after campaign("spring") leaves campaign null, so the later
        // call overrides the earlier one.
        assertNull(Builder().campaign("spring").campaignType(null).build().campaign)
    }
}
