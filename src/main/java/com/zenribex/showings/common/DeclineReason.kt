/*
 * Reasons for declining a showing request, each with a description resource and a position from 1
 * to 4. Other keeps position 4, as in the cancel-reason enums.
 */
package com.zenribex.showings.common

import com.zenribex.citysnap.R

enum class DeclineReason(override val descriptionRes: Int, override val position: Int) : RescindReason {
    TimeUnavailable (
        descriptionRes =R.string.time_unavailable,
        position =  1
    ),
    NoLongerAcceptingOffers (
        descriptionRes =R.string.no_longer_accepting_offers,
        position =  2
    ),
    UnderContract (
        descriptionRes =R.string.under_contract,
        position =  3
    ),
    Other (
        descriptionRes =R.string.other,
        position =  4
    ),
}
