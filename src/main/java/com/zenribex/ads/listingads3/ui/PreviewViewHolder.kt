/*
 * Binds one ad preview row. It shows or hides the loading spinner, draws either a single image or
 * an HTML5 creative framed over a background image, and fills in the placement's title and
 * description. When a placement type is known, it also sets the brand color and logo. Everything
 * comes from the PreviewViewState passed to bind.
 */
package com.zenribex.ads.listingads3.ui

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import com.zenribex.R
import com.zenribex.ads.GenericViewHolder
import com.zenribex.ads.listingads3.model.HsListingAdPreview
import com.zenribex.core.extensions.loadUrl
import com.zenribex.core.getTintedDrawable
import com.zenribex.databinding.CampaignPreviewImageBinding

class PreviewViewHolder(override val containerView: View, private val showInfoOnClick: Boolean) :
    GenericViewHolder<PreviewViewState>(containerView) {

    private val binding = CampaignPreviewImageBinding.bind(containerView)

    @SuppressLint("SetJavaScriptEnabled")
    override fun bind(item: PreviewViewState, listener: (Pair<PreviewViewState, Int>) -> Unit) {
        // When enabled, each tap on the row switches the info overlay between visible and gone.
        // When disabled, this method sets no click listener.
        if (showInfoOnClick) {
            containerView.setOnClickListener {
                binding.infoWrapper.visibility =
                    if (binding.infoWrapper.isVisible) View.GONE else View.VISIBLE
            }
        }

        with(binding) {
            loadingIndicator.isVisible = item.isLoading

            when (item.preview.previewType) {
                is HsListingAdPreview.SingleImage -> {
                    previewImage.isVisible = true
                    previewHtml5Section.isVisible = false
                    previewHtml5.isVisible = false
                    previewImage.loadUrl(item.preview.previewType.url)
                }
                is HsListingAdPreview.Error -> {
                    // Nothing is shown for an error preview on this screen.
                }
                is HsListingAdPreview.Html5 -> {
                    previewImage.isVisible = false
                    previewHtml5Section.isVisible = true
                    previewHtml5.isVisible = true
                    // The HTML5 creative runs in a WebView with JavaScript on. An initial scale of
                    // 1, together with wide viewport and overview mode, zooms the page out to fit
                    // the view width. The plain WebViewClient keeps link navigation inside this
                    // WebView.
                    previewHtml5.settings.javaScriptEnabled = true
                    previewHtml5.setInitialScale(1)
                    previewHtml5.settings.useWideViewPort = true;
                    previewHtml5.settings.loadWithOverviewMode = true;
                    previewHtml5.webViewClient = WebViewClient()
                    previewHtml5.webChromeClient = WebChromeClient()

                    // The creative's insets are fractions of the section. Left and top set their
                    // guidelines directly, while right and bottom are measured from the far edge:
                    // right 0.1 puts the right guideline at 0.9. Cloning the section first keeps
                    // its other constraints in place.
                    val set = ConstraintSet()
                    set.clone(previewHtml5Section)
                    set.setGuidelinePercent(
                        R.id.left_guideline,
                        item.preview.previewType.left.toFloat()
                    )
                    set.setGuidelinePercent(
                        R.id.right_guideline,
                        (1 - item.preview.previewType.right).toFloat()
                    )
                    set.setGuidelinePercent(
                        R.id.top_guideline,
                        item.preview.previewType.top.toFloat()
                    )
                    set.setGuidelinePercent(
                        R.id.bottom_guideline,
                        (1 - item.preview.previewType.bottom).toFloat()
                    )
                    previewHtml5Section.setConstraintSet(set)

                    backgroundImage.loadUrl(item.preview.previewType.backgroundUrl)
                    previewHtml5.loadUrl(item.preview.previewType.url)
                }
            }

            placementName.text = item.placementTitle
            placementDescription.text = item.placementDescription

            // Styling is applied only when both typeInfo and placementType are present. The brand
            // color gets alpha 229 of 255, about 90 percent opaque, so the preview shows through
            // the overlay. The platform icon is tinted white.
            item.typeInfo?.placementType?.let {
                infoWrapper.setBackgroundColor(
                    ColorUtils.setAlphaComponent(
                        ContextCompat.getColor(
                            containerView.context,
                            it.color
                        ), 229
                    )
                )
                platformLogo.setImageDrawable(
                    containerView.context.getTintedDrawable(
                        it.drawable,
                        com.zenribex.citysnap.R.color.White
                    )
                )
            }
        }
    }
}
