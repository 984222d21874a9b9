package com.zenribex.backendmodels.showings

/** Who started a showing activity, as the backend sends it. */
enum class ActionInitiatorType { None, System, Host, Visitor }

/** What a showing activity-log entry lets the user do next, as the backend sends it. */
enum class ActivityLogActionType { None, SeeDetails, ViewFeedBack, InitiateConversation }

/** Who started a showing activity, as the showings screens use it. */
enum class ShowingsActionInitiatorType { None, System, Host, Visitor }

/** The action a row of the showing activity report offers. */
enum class ShowingActivityLogActionType { None, SeeDetails, ViewFeedBack, InitiateConversation }
