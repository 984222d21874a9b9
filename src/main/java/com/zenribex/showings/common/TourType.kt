/*
 * Whether a tour happens in person or virtually, each with its display resource.
 */
package com.zenribex.showings.common

import com.zenribex.citysnap.R
import com.zenribex.core.attributes.ResDescribable

enum class TourType(override val descriptionRes: Int) : ResDescribable {
    InPerson(R.string.tour_in_person),
    Virtual(R.string.virtual_tour)
}
