/*
 * Bundles one placement row's loading flag and preview with optional texts; the title, description
 * and type info may each be null.
 */
package com.zenribex.ads.listingads3.ui

import com.zenribex.ads.listingads3.model.HsListingAdPlacementTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPreview

/** One placement's preview row. */
data class PreviewViewState(
    val isLoading: Boolean,
    val preview: HsListingAdPreview,
    val placementTitle: String?,
    val placementDescription: String?,
    val typeInfo: TypeInfo?
) {
    data class TypeInfo(val placementType: HsListingAdPlacementTypeEnum?)
}
