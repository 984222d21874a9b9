/*
 * Holds the data the profile's properties bar is built from and the events it reports. The
 * server's four groups of PropertyItem arrive in AllProperties. The view state is gone, loading,
 * or visible with the user's details and those groups. A tap is reported as a view-all for a group
 * type, or as a click on one card together with its type.
 */
package com.zenribex.profile.frontend.views

import com.google.gson.annotations.SerializedName
import com.zenribex.snap.model.PropertyAddressItemDelegate
import com.zenribex.user.api.model.HsUserDetailsDelegate

/** A property card of the profile's properties bar, in its group. */
data class PropertyItem(
    @SerializedName("propertyAddressItem") val propertyAddressItem: PropertyAddressItemDelegate,
    @SerializedName("propertyType") val propertyType: PropertyType
)

data class PropertyGroup(@SerializedName("properties") val properties: List<PropertyItem>)

/** The user's property groups, as the server gives them. */
data class AllProperties(
    @SerializedName("snapProperties") val snapProperties: PropertyGroup,
    @SerializedName("favoriteProperties") val favoriteProperties: PropertyGroup,
    @SerializedName("recentlyViewedProperties") val recentlyViewedProperties: PropertyGroup,
    @SerializedName("myListingProperties") val myListingProperties: PropertyGroup
)

/**
 * Sealed, so a when over the state can cover gone, loading and visible without an else branch.
 */
sealed class ProfilePropertiesViewState
object ProfilePropertiesGone : ProfilePropertiesViewState()
object ProfilePropertiesLoading : ProfilePropertiesViewState()
data class ProfilePropertiesVisible(val delegate: HsUserDetailsDelegate, val allProperties: AllProperties) : ProfilePropertiesViewState()

/** A tap in the properties bar. */
sealed class PropertiesClick
data class ViewAllClicked(val propertyType: PropertyType) : PropertiesClick()
/**
 * Carries the tapped card's item along with the type of the group it sits in.
 */
data class PropertyClicked(val propertyType: PropertyType, val propertyAddressItemDelegate: PropertyAddressItemDelegate) : PropertiesClick()
