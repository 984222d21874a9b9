package com.zenribex.agent.model

/** The listing admin panel's tracked interactions. */
enum class HsMyListingAdminPanelTrackUserEventTypeEnum {
    ViewedLeadPage,
    ViewedProPlusLeadPagePreview,
    CopiedLeadPageLink,
    SharedLeadPageLink
}
