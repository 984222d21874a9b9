/*
 * Turns a showing activity log record, plus the optional user who triggered it, into the row state
 * a list displays. toUiState is the entry point. The private helpers map the backend action and
 * initiator enums onto the showings enums and copy profile fields into a user state, filling empty
 * placeholders where data is absent.
 */
package com.zenribex.showings.listings.reporting.activitylog

import com.zenribex.backendmodels.showings.ActionInitiatorType
import com.zenribex.backendmodels.showings.ActivityLogActionType
import com.zenribex.backendmodels.showings.ShowingActivityLogActionType
import com.zenribex.backendmodels.showings.ShowingActivityLogModel
import com.zenribex.backendmodels.showings.ShowingsActionInitiatorType
import com.zenribex.citysnap.R
import com.zenribex.core.api.ImageSize
import com.zenribex.core.extensions.toDayString
import com.zenribex.showings.listings.reporting.models.ActivityLogRowState
import com.zenribex.showings.listings.reporting.models.ActivityLogUserState
import com.zenribex.showings.mapping.toTimeOfDay
import com.zenribex.user.api.model.HsUserItemDelegate
import com.zenribex.util.Literal
import com.zenribex.util.StringResId
import java.util.UUID

internal fun ShowingActivityLogModel.toUiState(user: HsUserItemDelegate?): ActivityLogRowState {
    // With no user, a blank initiator (empty strings, an empty string resource, no image or phone)
    // is used so the row still renders.
    val userState = user?.let { hsUser ->
        hsUser.toActivityLogUserState(initiatorType.toShowingInitiatorType())
    } ?: ActivityLogUserState(
        image = null,
        initials = "",
        email = "",
        name = StringResId(R.string.empty),
        officeName = "",
        phoneNumber = null,
    )

    // When reservationId is null the id is a fresh random UUID, so that row gets a different id on
    // every conversion. A missing time, or one that cannot be converted, shows as "-".
    return ActivityLogRowState(
        initiator = userState,
        profile = user,
        text = activityTypeDescription,
        date = date.toDayString(),
        id = reservationId ?: UUID.randomUUID(),
        time = time?.toTimeOfDay()?.printSimpleFormat() ?: "-",
        actionType = actionType.toShowingActionType(),
    )
}

/**
 * Each value maps to the same-named showing action type. Because the when is an expression, a new
 * enum value will not compile until it is handled here.
 */
private fun ActivityLogActionType.toShowingActionType() = when (this) {
    ActivityLogActionType.None -> ShowingActivityLogActionType.None
    ActivityLogActionType.SeeDetails -> ShowingActivityLogActionType.SeeDetails
    ActivityLogActionType.ViewFeedBack -> ShowingActivityLogActionType.ViewFeedBack
    ActivityLogActionType.InitiateConversation -> ShowingActivityLogActionType.InitiateConversation
}

private fun ActionInitiatorType.toShowingInitiatorType() = when (this) {
    ActionInitiatorType.None -> ShowingsActionInitiatorType.None
    ActionInitiatorType.System -> ShowingsActionInitiatorType.System
    ActionInitiatorType.Host -> ShowingsActionInitiatorType.Host
    ActionInitiatorType.Visitor -> ShowingsActionInitiatorType.Visitor
}

/**
 * A missing name, office, initials or email becomes an empty string. The image is requested at
 * medium size, and the phone stays null when absent.
 */
private fun HsUserItemDelegate.toActivityLogUserState(initiatorType: ShowingsActionInitiatorType) = ActivityLogUserState(
    image = getImageUrl(ImageSize.MEDIUM),
    name = Literal(displayName ?: ""),
    officeName = agentDetails?.officeName ?: "",
    initials = initials ?: "",
    phoneNumber = phone?.toDialerNumber(),
    email = email ?: "",
)
