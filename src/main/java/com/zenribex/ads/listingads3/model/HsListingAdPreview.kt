package com.zenribex.ads.listingads3.model

/** How a placement's ad looks: one image, an HTML5 creative over a background image, or an error. */
data class HsListingAdPreview(val previewType: PreviewType) {
    sealed interface PreviewType

    data class SingleImage(val url: String) : PreviewType

    /** The insets are fractions of the preview: right and bottom are measured from the far edge. */
    data class Html5(
        val url: String,
        val backgroundUrl: String,
        val left: Double,
        val top: Double,
        val right: Double,
        val bottom: Double
    ) : PreviewType

    object Error : PreviewType
}
