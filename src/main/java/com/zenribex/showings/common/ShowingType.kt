/*
 * Kinds of showing appointment, each with a description resource and a numeric id from 1 to 9. The
 * id is kept separately from the ordinal. Today each id equals the ordinal plus one, but
 * reordering or inserting entries would break that, so look values up by id and not by position.
 */
package com.zenribex.showings.common

import com.zenribex.citysnap.R
import com.zenribex.core.attributes.ResDescribable

enum class ShowingType(override val descriptionRes: Int, val id: Int) : ResDescribable {
    FirstShowing(descriptionRes = R.string.first_showing, id = 1),
    SecondShowing(descriptionRes = R.string.second_showing, id = 2),
    ThirdShowing(descriptionRes = R.string.third_showing, id = 3),
    AgentPreview(descriptionRes = R.string.agent_preview, id = 4),
    Appraisal(descriptionRes = R.string.appraisal, id = 5),
    Inspection(descriptionRes = R.string.inspection, id = 6),
    Photography(descriptionRes = R.string.photography, id = 7),
    BrokerPriceOpinion(descriptionRes = R.string.broker_price_opinion, id = 8),
    WalkThrough(descriptionRes = R.string.walk_through, id = 9)
}
