/*
 * Lists the three showings-center tabs, each pairing a position from 0 to 2 with its title
 * resource. Serializable lets a value be passed inside a Bundle.
 */
package com.zenribex.showings.center

import com.zenribex.citysnap.R
import com.zenribex.core.attributes.Positioned
import com.zenribex.core.attributes.ResTitled
import java.io.Serializable

enum class ShowingsCenterPosition(
    override val position: Int,
    override val titleRes: Int
) : Positioned, ResTitled, Serializable {
    MyCalendar(0, R.string.my_calendar),
    MyListings(1, R.string.my_listings),
    MyItineraries(2, R.string.my_itineraries)
}
