/*
 * Cancellation reasons offered for the seller side, with positions 1 to 4 in declaration order.
 * These are the same four entries as ShowingCancelReason, with positions added.
 */
package com.zenribex.showings.common

import com.zenribex.citysnap.R

enum class SellerCancelReason(override val descriptionRes: Int, override val position: Int) : RescindReason {
    ShowingNoLongerAccepting (
        descriptionRes =R.string.no_longer_accepting_showings,
        position =  1
    ),
    UnderContract (
        descriptionRes =R.string.under_contract,
        position =  2
    ),
    TimeUnavailable(
        descriptionRes =R.string.time_unavailable,
        position =  3
    ),
    Other (
        descriptionRes =R.string.other,
        position =  4
    )
}
