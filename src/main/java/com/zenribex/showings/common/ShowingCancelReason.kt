/*
 * Holds the four seller-side cancellation reasons as plain describable values. It has no position,
 * so it cannot stand in where a RescindReason is needed.
 */
package com.zenribex.showings.common

import com.zenribex.citysnap.R
import com.zenribex.core.attributes.ResDescribable

enum class ShowingCancelReason(override val descriptionRes: Int) : ResDescribable {
    ShowingNoLongerAccepting(R.string.no_longer_accepting_showings),
    TimeUnavailable(R.string.time_unavailable),
    UnderContract(R.string.under_contract),
    Other(R.string.other)
}
