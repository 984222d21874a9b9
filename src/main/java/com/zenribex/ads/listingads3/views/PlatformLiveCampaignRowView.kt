/*
 * Shows one live campaign link row. Assigning viewState sets the description and chooses a
 * landing-page or ad icon tinted in the platform's color. It also makes a click anywhere on the
 * row pass the state's url to listener. listener is read only when the row is clicked, so it may
 * be assigned before or after viewState.
 */
package com.zenribex.ads.listingads3.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenribex.ads.listingAd.model.HsListingAdCampaignUrlTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPlacementTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.core.getTintedDrawable
import com.zenribex.databinding.PlatformReportingLiveCampaignViewBinding
import com.zenribex.shared_res.R

class PlatformLiveCampaignRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {
    private val binding: PlatformReportingLiveCampaignViewBinding =
        PlatformReportingLiveCampaignViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Does nothing by default, so clicks before a listener is assigned are ignored.
     */
    var listener: (String) -> Unit = {
    }

    var viewState: PlatformLiveCampaignRowState = PlatformLiveCampaignRowState(
        HsListingAdPlatformTypeEnum.Facebook,
        "",
        "",
        HsListingAdCampaignUrlTypeEnum.AD,
        HsListingAdPlacementTypeEnum.FACEBOOK_OVERVIEW
    )
        set(value) {
            field = value

            binding.liveCampaignDescriptionText.setText(value.description)

            // Every url type other than LANDING_PAGE, including AD, gets the ad icon.
            val image = when (value.type) {
                HsListingAdCampaignUrlTypeEnum.LANDING_PAGE -> R.drawable.ic_live_lp
                else -> R.drawable.ic_live_ad
            }

            val color = when (value.platformTypeEnum) {
                HsListingAdPlatformTypeEnum.Facebook -> com.zenribex.citysnap.R.color.facebook_blue
                HsListingAdPlatformTypeEnum.Google -> com.zenribex.citysnap.R.color.google_red
                HsListingAdPlatformTypeEnum.Instagram -> com.zenribex.citysnap.R.color.instagram_magenta
                HsListingAdPlatformTypeEnum.Waze -> com.zenribex.citysnap.R.color.waze_teal
            }

            binding.liveCampaignIcon.setImageDrawable(getTintedDrawable(context, image, color))
            // Each assignment replaces the row's click listener, so a click always reports the url
            // of the latest state.
            setOnClickListener {
                listener(value.url)
            }
        }
}
