/*
 * Renders all nine itinerary label composables inside a MaterialTheme whose secondary colour is
 * set to a known value. It then walks the Compose semantics tree and collects each text node's
 * string with the colour it was laid out in. Each label function returns something that takes the
 * RowScope, hence calls like itinerarySeeDetails()(this) inside a Row. collect visits a node
 * before its children, so the labels come out in the order they were composed.
 */
package com.zenribex.showings

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.TextLayoutResult
import com.zenribex.showings.itinerary.itineraryAddShowing
import com.zenribex.showings.itinerary.itineraryDetailAddTimeToApp
import com.zenribex.showings.itinerary.itineraryDetailBookNewTime
import com.zenribex.showings.itinerary.itineraryDetailBookWithTime
import com.zenribex.showings.itinerary.itineraryDetailSeeDetails
import com.zenribex.showings.itinerary.itineraryDetailsLeaveFeedback
import com.zenribex.showings.itinerary.itineraryDetailsRemove
import com.zenribex.showings.itinerary.itineraryDetailsSeeDetails
import com.zenribex.showings.itinerary.itinerarySeeDetails
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItineraryLabelsTest {

    /**
     * For a node with Text semantics, invoking GetTextLayoutResult fills the list with its layout.
     * The colour taken is from the first layout's input style, which is the colour the text was
     * drawn in. A node's several text parts are joined with ", ".
     */
    private fun collect(n: SemanticsNode, out: MutableList<Pair<String, Color>>) {
        if (n.config.contains(SemanticsProperties.Text)) {
            val layout = mutableListOf<TextLayoutResult>()
            n.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
            out += n.config[SemanticsProperties.Text].joinToString { it.text } to layout[0].layoutInput.style.color
        }
        n.children.forEach { collect(it, out) }
    }

    @Test
    fun eachLabelDrawsItsTextInTheThemesSecondaryColour() {
        // A set secondary colour lets the assertion tell the theme's value apart from any other
        // colour a label might use.
        val secondary = Color(0xFF00897B)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ComposeView(activity)
        activity.setContentView(view)
        view.setContent {
            MaterialTheme(colors = lightColors(secondary = secondary)) {
                Column {
                    Row { itinerarySeeDetails()(this); itineraryAddShowing()(this) }
                    Row { itineraryDetailsLeaveFeedback()(this); itineraryDetailsSeeDetails()(this); itineraryDetailsRemove()(this) }
                    Row { itineraryDetailBookNewTime()(this); itineraryDetailSeeDetails()(this) }
                    Row { itineraryDetailBookWithTime()(this); itineraryDetailAddTimeToApp()(this) }
                }
            }
        }
        // Idling the main looper runs composition and layout, so the semantics tree exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val drawn = mutableListOf<Pair<String, Color>>()
        // The ComposeView's first child is its compose root. The unmerged tree keeps each label's
        // text node separate, so none is folded into a parent.
        collect((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode, drawn)
        // Nine labels in composition order, each drawn in the theme's secondary colour.
        assertEquals(listOf("See details", "Add showing", "Leave feedback", "See details", "Remove", "Book new time",
            "See details", "Book with showing time", "Add time to app").map { it to secondary }, drawn)
    }
}
