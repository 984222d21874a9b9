/*
 * Cancellation reasons offered for the buyer side, each pairing a description resource with a
 * position. Positions run 1 to 4 in declaration order, and Other comes last.
 */
package com.zenribex.showings.common

import com.zenribex.citysnap.R

enum class BuyerCancelReason(override val descriptionRes: Int, override val position: Int) : RescindReason {
    NoLongerInterested (
        descriptionRes = R.string.no_longer_interested,
        position = 1
    ),
    SchedulingConflict (
        descriptionRes =R.string.schedule_conflict,
        position =  2
    ),
    Rescheduling (
        descriptionRes =R.string.reschedule,
        position =  3
    ),
    Other (
        descriptionRes =R.string.other,
        position =  4
    )
}
