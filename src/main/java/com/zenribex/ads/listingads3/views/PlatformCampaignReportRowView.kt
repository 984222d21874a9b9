/*
 * Renders one platform's row in a campaign report. Assigning viewState picks the platform icon,
 * turns the completion fraction into a whole percent for the progress bar, and then sets texts,
 * colors and visibilities by campaign state. All work happens in the viewState setter. It runs
 * against children inflated into this layout at construction, so the view needs no other call
 * order. Each state branch sets only the views it names, so visibilities and colors from an
 * earlier state stay unless the new branch sets them again.
 */
package com.zenribex.ads.listingads3.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.campaigns.HsListingAdCampaignState
import com.zenribex.databinding.PlatformCampaignReportRowViewBinding
import com.zenribex.shared_res.R

class PlatformCampaignReportRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {

    /**
     * Inflating with this as the parent attaches the layout's children at construction, so the
     * viewState setter can reach them on the first assignment.
     */
    private val binding: PlatformCampaignReportRowViewBinding =
        PlatformCampaignReportRowViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The default state is assigned straight to the backing field, so the setter does not run for
     * it and the children keep their layout values until a caller assigns a state.
     */
    var viewState: PlatformCampaignReportRowViewState = PlatformCampaignReportRowViewState(
        HsListingAdCampaignState.NEVER_STARTED,
        "",
        "",
        0.0,
        HsListingAdPlatformTypeEnum.Facebook,
    )
        set(value) {
            // Stored first so that the later reads of viewState in this setter already return the
            // new value.
            field = value

            tag = value.platformType

            // Only PAYMENT_PENDING and NEVER_STARTED give the inactive icon; CANCELLED and
            // NOT_PROVISIONED still count as active here.
            val isActive: Boolean =
                value.state != HsListingAdCampaignState.PAYMENT_PENDING && value.state != HsListingAdCampaignState.NEVER_STARTED

            // This when is used as a value without an else, so it must cover every platform type;
            // adding one stops compilation until an icon pair is added here.
            val image = when (value.platformType) {
                HsListingAdPlatformTypeEnum.Facebook ->
                    if (isActive) R.drawable.ic_fb_active_md
                    else R.drawable.ic_fb_inactive_md
                HsListingAdPlatformTypeEnum.Instagram ->
                    if (isActive) R.drawable.ic_ig_active_md
                    else R.drawable.ic_ig_inactive_md
                HsListingAdPlatformTypeEnum.Google ->
                    if (isActive) R.drawable.ic_google_active_md
                    else R.drawable.ic_google_inactive_md
                HsListingAdPlatformTypeEnum.Waze ->
                    if (isActive) R.drawable.ic_wz_active_md
                    else R.drawable.ic_wz_inactive_md
            }

            // Fraction to whole percent, truncated in decimal: 0.456 becomes 45.6 and then 45, 0.29
            // gives 29, and 1.0 gives 100.
            val percent = value.platformPercentComplete.toBigDecimal().movePointRight(2).toInt()

            with(binding) {
                platformName.text = viewState.platformTitle
                platformSubtitle.text = viewState.platformSubtitle
                platformImage.setImageDrawable(ContextCompat.getDrawable(context, image))
                platformCompletionProgressItem.progress = percent
                // A full bar is tinted red. Any other value swaps in the gradient drawable,
                // replacing the drawable that an earlier red or state tint was applied to.
                if(percent == 100) {
                    platformCompletionProgressItem.progressDrawable.setColorFilter(
                        ContextCompat.getColor(context, com.zenribex.citysnap.R.color.Red),
                        PorterDuff.Mode.SRC_ATOP,
                    )
                } else {
                    platformCompletionProgressItem.progressDrawable = ContextCompat.getDrawable(context, com.zenribex.citysnap.R.drawable.campaign_progress_gradient)
                }
                when (value.state) {
                    HsListingAdCampaignState.PAYMENT_PENDING -> {
                        // With some progress, the bar stays visible with the pending color and the
                        // declined text takes the percent label's place, while the subtitle is
                        // hidden. With no progress, the bar is hidden and the subtitle shows the
                        // declined text in the disabled color.
                        if (percent > 0) {
                            percentCompleteText.text =
                                context.getString(com.zenribex.citysnap.R.string.payment_declined_text)
                            platformCompletionProgressItem.apply {
                                this.progressDrawable.setColorFilter(
                                    ContextCompat.getColor(
                                        context,
                                        com.zenribex.citysnap.R.color.payment_pending_color
                                    ), PorterDuff.Mode.SRC_ATOP
                                )
                                visibility = View.VISIBLE
                            }
                            platformCampaignStatus.text =
                                context.getString(com.zenribex.citysnap.R.string.view_report_text)
                            platformSubtitle.setVisibility(View.GONE)
                        } else {
                            platformCompletionProgressItem.apply {
                                visibility = View.INVISIBLE
                            }
                            platformCampaignStatus.text =
                                context.getString(com.zenribex.citysnap.R.string.view_report_text)
                            platformSubtitle.setVisibility(View.VISIBLE)
                            platformSubtitle.text =
                                context.getString(com.zenribex.citysnap.R.string.payment_declined_text)
                            platformSubtitle.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    com.zenribex.citysnap.R.color.disabled_entry
                                )
                            )
                        }
                    }
                    // Only makes the status view visible; all texts stay as set above or by an
                    // earlier state.
                    HsListingAdCampaignState.NEVER_STARTED -> {
                        platformCampaignStatus.visibility = View.VISIBLE
                    }
                    HsListingAdCampaignState.NOT_PROVISIONED -> {
                        platformCampaignStatus.text =
                            context.getString(com.zenribex.citysnap.R.string.view_report_text)
                        platformSubtitle.text = context.getString(com.zenribex.citysnap.R.string.order_processing_text)
                        platformSubtitle.setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.zenribex.citysnap.R.color.disabled_entry
                            )
                        )
                        platformCompletionProgressItem.visibility = View.INVISIBLE
                    }
                    // A cancelled campaign always draws a full red bar, overriding the progress
                    // set above, so a campaign at 30% still shows 100.
                    HsListingAdCampaignState.CANCELLED -> {
                        percentCompleteText.text = context.getString(com.zenribex.citysnap.R.string.canceled)
                        percentCompleteText.visibility = View.VISIBLE
                        platformCampaignStatus.text =
                            context.getString(com.zenribex.citysnap.R.string.view_report_text)
                        platformSubtitle.visibility = View.GONE
                        platformCompletionProgressItem.visibility = View.VISIBLE
                        platformCompletionProgressItem.progress = 100
                        platformCompletionProgressItem.progressDrawable.setColorFilter(
                            ContextCompat.getColor(context, com.zenribex.citysnap.R.color.Red),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                    else -> {
                        // Tests the raw fraction rather than the truncated percent, so 0.004 enters
                        // this branch and shows 0%. Only exactly 0.0 falls to the live text below.
                        if (value.platformPercentComplete * 100 != 0.0) {
                            platformCompletionProgressItem.visibility = View.VISIBLE
                            percentCompleteText.text = "$percent%"
                            percentCompleteText.visibility = View.VISIBLE
                            platformCampaignStatus.text =
                                context.getString(com.zenribex.citysnap.R.string.view_report_text)
                            platformSubtitle.visibility = View.GONE
                        } else {
                            // With no progress, the subtitle shows the campaign-live text in the
                            // disabled color instead of a percent.
                            platformSubtitle.text = context.getString(com.zenribex.citysnap.R.string.campaign_live_text)
                            platformSubtitle.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    com.zenribex.citysnap.R.color.disabled_entry
                                )
                            )
                            platformCampaignStatus.text =
                                context.getString(com.zenribex.citysnap.R.string.view_report_text)
                        }
                    }
                }
            }
        }
}
