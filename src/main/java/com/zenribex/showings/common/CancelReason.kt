/*
 * Holds every cancellation reason: all the buyer-side and seller-side entries, plus Sold,
 * OffMarket and RequestExpired. Positions here are not the same as those in the narrower enums,
 * and UnderContract is 6 here but 2 in SellerCancelReason.
 */
package com.zenribex.showings.common

import com.zenribex.citysnap.R

enum class CancelReason(override val descriptionRes: Int, override val position: Int) : RescindReason {
    NoLongerInterested (
        descriptionRes = R.string.no_longer_interested,
        position = 1
    ),
    /**
     * Shares position 1 with NoLongerInterested, so code ordering or looking up by position cannot
     * assume one entry per value.
     */
    ShowingNoLongerAccepting (
        descriptionRes =R.string.no_longer_accepting_showings,
        position =  1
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
    ),

    /**
     * Positions 5 to 9 continue past Other, so Other is not last when sorted by position.
     */
    Sold (
        descriptionRes =R.string.sold,
        position =  5
    ),
    UnderContract (
        descriptionRes =R.string.under_contract,
        position =  6
    ),
    TimeUnavailable(
        descriptionRes =R.string.time_unavailable,
        position =  7
    ),
    OffMarket (
        descriptionRes =R.string.listing_status_off_market,
        position =  8
    ),
    RequestExpired (
        descriptionRes =R.string.request_expired,
        position =  9
    )
}
