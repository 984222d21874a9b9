package com.zenribex.agent.fragment

import com.zenribex.snap.model.PropertyAddressItemDelegate
import java.io.Serializable

/** One of the agent's listings in the listing admin panel. */
data class ListingAdminState(val propertyAddressItem: PropertyAddressItemDelegate) : Serializable
