/*
 * Checks the showings enums against their string resources. The cancel, decline and rescind
 * reasons are checked with their positions, the tour types and warnings by label, and the tabs
 * with their positions and titles. It also checks that ShowingType is found by its numeric id and
 * that ShowingListingTab survives a Parcel round trip. label resolves a resource id through the
 * application. The other helpers map whole value arrays to labels, adding the position in front
 * where the type has one.
 */
package com.zenribex.showings

import com.zenribex.Launch
import com.zenribex.core.attributes.Positioned
import com.zenribex.core.attributes.ResDescribable
import com.zenribex.core.attributes.ResTitled
import com.zenribex.showings.center.ShowingsCenterPosition
import com.zenribex.showings.common.BuyerCancelReason
import com.zenribex.showings.common.CancelReason
import com.zenribex.showings.common.DeclineReason
import com.zenribex.showings.common.ListingWarning
import com.zenribex.showings.common.RescindReason
import com.zenribex.showings.common.SellerCancelReason
import com.zenribex.showings.common.ShowingCancelReason
import com.zenribex.showings.common.ShowingType
import com.zenribex.showings.common.TourType
import com.zenribex.showings.listings.ShowingListingTab
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShowingsVocabulariesTest {
    private fun label(id: Int) = Launch.app().getString(id)
    private fun labels(values: Array<out ResDescribable>) = values.map { label(it.descriptionRes) }
    private fun reasons(values: Array<out RescindReason>) = values.map { "${it.position} ${label(it.descriptionRes)}" }
    /**
     * Accepts only enums that are both Positioned and ResTitled, so position and title can be read
     * together.
     */
    private fun <T> tabs(values: Array<T>) where T : Positioned, T : ResTitled = values.map { "${it.position} ${label(it.titleRes)}" }

    @Test
    fun eachVocabularyGivesItsLabelsFromResources() {
        assertEquals(listOf("1 No longer interested", "2 Scheduling conflict", "3 Rescheduling", "4 Other"), reasons(BuyerCancelReason.values()))
        assertEquals(listOf("1 No longer accepting showings", "2 Under contract", "3 Time unavailable", "4 Other"), reasons(SellerCancelReason.values()))
        assertEquals(listOf("1 Time unavailable", "2 No longer accepting offers", "3 Under contract", "4 Other"), reasons(DeclineReason.values()))
        // CancelReason mixes buyer and seller reasons. "No longer interested" and "No longer
        // accepting showings" both sit at position 1, so positions there are not unique.
        assertEquals(listOf("1 No longer interested", "1 No longer accepting showings", "2 Scheduling conflict", "3 Rescheduling",
            "4 Other", "5 Sold", "6 Under contract", "7 Time unavailable", "8 Off market", "9 Request expired"), reasons(CancelReason.values()))
        assertEquals(listOf("No longer accepting showings", "Time unavailable", "Under contract", "Other"), labels(ShowingCancelReason.values()))
        assertEquals(listOf("In person", "Virtual tour"), labels(TourType.values()))
        // ListingWarning.Other resolves to an empty label.
        assertEquals("", label(ListingWarning.Other.descriptionRes))
        assertEquals("Don't forget to add access details for showing agents.", label(ListingWarning.AcceptingWithoutAccessDetails.descriptionRes))
        assertEquals(listOf("0 My calendar", "1 My listings", "2 My itineraries"), tabs(ShowingsCenterPosition.values()))
        assertEquals(listOf("0 Activity report", "1 Settings"), tabs(ShowingListingTab.values()))
    }

    @Test
    fun showingTypeIsFoundByIdAndATabTravelsByName() {
        // single fails unless exactly one ShowingType has each id from 1 to 9, so the lookup
        // proves the ids are unique and cover that range.
        val byId = (1..9).map { id -> ShowingType.values().single { it.id == id } }
        assertEquals(listOf("First showing", "Second showing", "Third showing", "Agent preview", "Appraisal", "Inspection",
            "Photography", "Broker price opinion", "Walk-through"), labels(byId.toTypedArray()))
        val parcel = Parcel.obtain()
        ShowingListingTab.Settings.writeToParcel(parcel, 0)
        // Writing leaves the parcel's position after the data, so it is rewound to 0 before
        // CREATOR reads it back.
        parcel.setDataPosition(0)
        assertEquals(ShowingListingTab.Settings, ShowingListingTab.CREATOR.createFromParcel(parcel))
    }
}
