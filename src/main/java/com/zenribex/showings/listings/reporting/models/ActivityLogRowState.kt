package com.zenribex.showings.listings.reporting.models

import com.zenribex.backendmodels.showings.ShowingActivityLogActionType
import com.zenribex.user.api.model.HsUserItemDelegate
import com.zenribex.util.UiText
import java.util.UUID

/** The user shown on a row of the showing activity report. */
data class ActivityLogUserState(
    val image: String?,
    val initials: String,
    val email: String,
    val name: UiText,
    val officeName: String,
    val phoneNumber: String?
)

/** One row of the showing activity report. */
data class ActivityLogRowState(
    val initiator: ActivityLogUserState,
    val profile: HsUserItemDelegate?,
    val text: String,
    val date: String,
    val id: UUID,
    val time: String,
    val actionType: ShowingActivityLogActionType
)
