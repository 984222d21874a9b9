/*
 * Tests the profile properties bar two ways. First it is shown inside the signed-in user's Me tab,
 * fed by the stub server. Then it is built standalone as a PropertiesBarSectionView and rendered
 * by hand in loading, gone and visible states. The standalone test records every ProfileAction
 * that the bar's clickHandler emits, so taps can be matched to actions in the order they happened.
 * list finds the bar's RecyclerView by id in either setup.
 */
package com.zenribex.profile

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zenribex.Launch
import com.zenribex.citysnap.R
import com.zenribex.core.MainActivity
import com.zenribex.core.activity.HsSingleFragmentActivity
import com.zenribex.profile.frontend.viewmodel.ProfileAction
import com.zenribex.profile.frontend.viewmodel.ViewAdminPanelAction
import com.zenribex.profile.frontend.viewmodel.ViewAllSnapsAction
import com.zenribex.profile.frontend.viewmodel.ViewListingAction
import com.zenribex.profile.frontend.views.AllProperties
import com.zenribex.profile.frontend.views.ProfilePropertiesGone
import com.zenribex.profile.frontend.views.ProfilePropertiesLoading
import com.zenribex.profile.frontend.views.ProfilePropertiesVisible
import com.zenribex.profile.frontend.views.PropertiesBarSectionView
import com.zenribex.snap.activity.ActivityEndpoint
import com.zenribex.user.api.model.HsUserDetailsDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PropertiesBarTest {
    private val launch = Launch()
    private val app = Launch.app()

    private fun list(bar: View) = bar.findViewById<RecyclerView>(R.id.listings_recycler_view)

    @Test
    fun theMeTabShowsTheNonEmptyGroupsAndOpensWhatIsTapped() {
        launch.startServer("stubs/data")
        launch.signIn("u1")
        // The agent's friend-finder and zip-code screens open over the tab: read the tab itself.
        val main = launch.start(MainActivity.getMeTabIntent(app))
        val bar = main.findViewById<View>(R.id.properties_bar)
        val texts = com.zenribex.Screens.texts(main.window.decorView)
        assertTrue(texts.containsAll(listOf("Listings", "Favorites", "Recently viewed", "12 Pine St", "$650,000")))
        // User u1 has no snaps, so there is no Snaps group, matching the rule that only non-empty
        // groups appear.
        assertFalse(texts.contains("Snaps"))
        assertEquals(6, list(bar).adapter!!.itemCount)
        // The first card's view-all button starts an activity on u1's listings web address.
        // Tapping the card itself then opens the listing screen for 12 Pine St.
        list(bar).getChildAt(0).findViewById<View>(R.id.property_card_view_all).performClick()
        assertEquals("https://www.citysnap.example/users/u1/listings", shadowOf(app).nextStartedActivity.dataString)
        list(bar).getChildAt(0).performClick()
        launch.settle()
        assertTrue(launch.top() is ActivityEndpoint)
        assertTrue(launch.texts().containsAll(listOf("12 Pine St", "Seattle, WA 98122", "$650,000")))
    }

    @Test
    fun statesAndTapsGiveTheMatchingActions() {
        launch.startServer("stubs/data")
        val a = launch.start(Intent(app, HsSingleFragmentActivity::class.java))
        val bar = PropertiesBarSectionView(a)
        a.findViewById<ViewGroup>(android.R.id.content).addView(bar)
        val actions = mutableListOf<ProfileAction>()
        bar.clickHandler = { actions += it }
        bar.render(ProfilePropertiesLoading)
        // The loading state fills the list with three items before any data exists.
        assertEquals(3, list(bar).adapter!!.itemCount)
        bar.render(ProfilePropertiesGone)
        assertEquals(View.GONE, bar.visibility)

        // Builds one property's JSON from an id and a type. The id also forms the address, so "a"
        // becomes "a St".
        val item = { id: String, type: String -> """{"propertyAddressItem": {"id": "$id", "address": "$id St", "latitude": 1, "longitude": 2}, "propertyType": "$type"}""" }
        // Two MY_LISTING properties and one SNAP, with favorites and recently viewed empty, so
        // only the Listings and Snaps tabs should appear.
        val all = Gson().fromJson("""{"myListingProperties": {"properties": [${item("a", "MY_LISTING")}, ${item("b", "MY_LISTING")}]},
            "favoriteProperties": {"properties": []}, "recentlyViewedProperties": {"properties": []},
            "snapProperties": {"properties": [${item("c", "SNAP")}]}}""", AllProperties::class.java)
        val me = Gson().fromJson("""{"id": "u1"}""", HsUserDetailsDelegate::class.java)
        bar.render(ProfilePropertiesVisible(me, all))
        launch.settle()
        assertEquals(listOf("Listings", "Snaps"), (0 until bar.binding.listingsTabLayout.tabCount).map { bar.binding.listingsTabLayout.getTabAt(it)!!.text })
        (0 until 3).forEach { list(bar).getChildAt(it).performClick() }
        list(bar).getChildAt(2).findViewById<View>(R.id.property_card_view_all).performClick()
        assertEquals(listOf("a", "b"), actions.take(2).map { (it as ViewAdminPanelAction).propertyAddressItemDelegate.id })
        // The admin-panel action for a carries the admin states of both listings, not just the
        // tapped one.
        assertEquals(listOf("a", "b"), (actions[0] as ViewAdminPanelAction).adminStates.map { it.propertyAddressItem.id })
        assertEquals("c", (actions[2] as ViewListingAction).propertyAddressItemDelegate.id)
        assertEquals(ViewAllSnapsAction(me), actions[3])

        // With every group empty, the tab row is hidden and the list holds no items.
        bar.render(ProfilePropertiesVisible(me, all.copy(myListingProperties = all.favoriteProperties, snapProperties = all.favoriteProperties)))
        assertEquals(View.GONE, bar.binding.listingsTabLayout.visibility)
        assertEquals(0, list(bar).adapter!!.itemCount)
    }
}
