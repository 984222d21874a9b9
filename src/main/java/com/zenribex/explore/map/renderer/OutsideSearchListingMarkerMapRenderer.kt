/*
 * Chooses the drawable id for a map pin marking a property that falls outside the search criteria,
 * from listing-status and special-feature flags packed into integers. The item-level function
 * decides from the item's own status first, checking active, then sold, then contract. When none
 * of those applies, it hands over to the list extension, which builds a pin for each property that
 * has a listing and returns the best-ranked one. Each pin comes in plain and selected variants,
 * chosen by the isSelected flag.
 */
package com.zenribex.explore.map.renderer

import com.zenribex.citysnap.R
import com.zenribex.snap.api.model.HsPropertyAddressItem
import com.zenribex.snap.api.model.PropertyAddressItemDelegate
import com.zenribex.snap.model.SListingStatus
import com.zenribex.snap.model.SpecialFeature

private const val SHADOW_PAINT_ALPHA = 70

private fun getOutsideMarkerId(item: PropertyAddressItemDelegate, isSelected: Boolean): Int {

    // The status integer decodes to a set that may hold several flags, so the order of the
    // branches sets precedence. A status holding both ACTIVE and CLOSED gets a for-sale or
    // coming-soon pin, never a sold one.
    val statuses = SListingStatus.getSetFromInteger(item.sListingStatus)
    val specialFeatures = SpecialFeature.getSpecialFeaturesFromInteger(item.specialFeature)

    val markerIds = when {
        statuses.contains(SListingStatus.ACTIVE) -> {
            when {
                // The coming-soon feature is consulted only for active listings. A closed listing
                // flagged coming soon still gets the sold pin.
                specialFeatures.contains(SpecialFeature.COMING_SOON) -> {
                    if (isSelected) {
                        R.drawable.outside_criteria_coming_soon_pin_selected
                    } else {
                        R.drawable.outside_criteria_coming_soon_pin
                    }
                }
                isSelected -> {
                    R.drawable.outside_criteria_for_sale_pin_selected
                }
                else -> {
                    R.drawable.outside_criteria_for_sale_pin
                }
            }
        }
        statuses.contains(SListingStatus.CLOSED) -> {
            if (isSelected) {
                R.drawable.outside_criteria_sold_pin_selected
            } else {
                R.drawable.outside_criteria_sold_pin
            }
        }
        statuses.contains(SListingStatus.CONTRACT) -> {
            if (isSelected) {
                R.drawable.outside_criteria_contract_pin_selected
            } else {
                R.drawable.outside_criteria_contract_pin
            }
        }
        else -> {
            // The elvis fallback applies only when properties is null. A non-null list with no
            // listing-bearing entries returns the plain for-sale pin from the extension, even when
            // isSelected is true.
            item.properties?.getOutsideMarkerId(isSelected)
                ?: if (isSelected) {
                    R.drawable.outside_criteria_for_sale_pin_selected
                } else {
                    R.drawable.outside_criteria_for_sale_pin
                }
        }
    }
    return markerIds
}

/**
 * Each property with a listing is mapped to a pin id, the ids are ordered by rank, and the first
 * is taken. If nothing survives the filter, the plain for-sale pin is returned.
 */
private fun List<HsPropertyAddressItem>.getOutsideMarkerId(isSelected: Boolean): Int =
        asSequence()
            .filter { it.listing != null }
            .map {
                val statuses = SListingStatus.getSetFromInteger(it.listing.sListingStatus)
                val specialFeatures = SpecialFeature.getSpecialFeaturesFromInteger(it.listing.specialFeatures)
                when {
                    statuses.contains(SListingStatus.ACTIVE) -> {
                        when {
                            specialFeatures.contains(SpecialFeature.COMING_SOON) -> {
                                if (isSelected) {
                                    R.drawable.outside_criteria_coming_soon_pin_selected
                                } else {
                                    R.drawable.outside_criteria_coming_soon_pin
                                }
                            }
                            // Here an active listing with an open house or broker open gets the
                            // selected for-sale pin even when isSelected is false, unlike the
                            // item-level function.
                            specialFeatures.contains(SpecialFeature.OPEN_HOUSE)
                                    || specialFeatures.contains(SpecialFeature.BROKER_OPEN)
                                    || isSelected -> {
                                R.drawable.outside_criteria_for_sale_pin_selected
                            }
                            else -> {
                                R.drawable.outside_criteria_for_sale_pin
                            }
                        }
                    }
                    statuses.contains(SListingStatus.CLOSED) -> {
                        if (isSelected) {
                            R.drawable.outside_criteria_sold_pin_selected
                        } else {
                            R.drawable.outside_criteria_sold_pin
                        }
                    }
                    statuses.contains(SListingStatus.CONTRACT) -> {
                        if (isSelected) {
                            R.drawable.outside_criteria_contract_pin_selected
                        } else {
                            R.drawable.outside_criteria_contract_pin
                        }
                    }
                    // A listing with none of the three statuses falls back to the for-sale pins.
                    isSelected -> {
                        R.drawable.outside_criteria_for_sale_pin_selected
                    }
                    else -> {
                        R.drawable.outside_criteria_for_sale_pin
                    }
                }
            }
            // Lower rank comes first: coming soon, for sale, contract, sold
            .sortedWith(Comparator { key1, key2 ->
                fun resolveRank(key: Int): Int {
                    // Plain and selected variants share a rank, so isSelected never changes the
                    // order. Any other id ranks 4, last.
                    return when (key) {
                        R.drawable.outside_criteria_coming_soon_pin, R.drawable.outside_criteria_coming_soon_pin_selected -> 0
                        R.drawable.outside_criteria_for_sale_pin, R.drawable.outside_criteria_for_sale_pin_selected -> 1
                        R.drawable.outside_criteria_contract_pin, R.drawable.outside_criteria_contract_pin_selected -> 2
                        R.drawable.outside_criteria_sold_pin, R.drawable.outside_criteria_sold_pin_selected -> 3
                        else -> 4
                    }
                }

                // sortedWith is stable, so among equal ranks the earliest property wins. For
                // properties yielding sold, contract and contract pins, the ranks are 3, 2 and 2,
                // and the first contract pin is returned.
                val rank1 = resolveRank(key1)
                val rank2 = resolveRank(key2)

                return@Comparator rank1.compareTo(rank2)
            })
            .toList()
            .firstOrNull()
        ?: R.drawable.outside_criteria_for_sale_pin
