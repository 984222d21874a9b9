/*
 * Actions the profile's properties bar hands to its click handler. They form a sealed hierarchy,
 * so a when or instanceof chain can cover every case. Each action carries the delegate its target
 * needs: a property address for one listing or its admin panel, or a user's details for their full
 * lists.
 */
package com.zenribex.profile.frontend.viewmodel

import com.zenribex.agent.fragment.ListingAdminState
import com.zenribex.snap.model.PropertyAddressItemDelegate
import com.zenribex.user.api.model.HsUserDetailsDelegate

/** What a tap on the profile asks to open. */
sealed class ProfileAction

data class ViewAdminPanelAction(val adminStates: List<ListingAdminState>, val propertyAddressItemDelegate: PropertyAddressItemDelegate) : ProfileAction()
data class ViewAllMyListingsAction(val delegate: HsUserDetailsDelegate) : ProfileAction()
data class ViewAllFavoritesAction(val delegate: HsUserDetailsDelegate) : ProfileAction()
data class ViewAllRecentlyViewedAction(val delegate: HsUserDetailsDelegate) : ProfileAction()
data class ViewAllSnapsAction(val delegate: HsUserDetailsDelegate) : ProfileAction()
data class ViewListingAction(val propertyAddressItemDelegate: PropertyAddressItemDelegate, val delegate: HsUserDetailsDelegate) : ProfileAction()
