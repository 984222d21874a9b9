/*
 * Warnings about a listing's showing setup, each mapped to the message resource shown for it.
 * Other uses the resource named empty instead of a message of its own.
 */
package com.zenribex.showings.common

import com.zenribex.citysnap.R
import com.zenribex.core.attributes.ResDescribable

enum class ListingWarning(override val descriptionRes: Int) : ResDescribable {
    DisabledForComingSoon(R.string.showings_can_be_turned_on_warning),
    AcceptingWithoutAccessDetails(R.string.dont_forget_to_add_warning),
    ConfiguredButNotAccepting(R.string.turn_on_showings_in_settings_warning),
    Other(R.string.empty)
}
