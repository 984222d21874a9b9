/*
 * Shows one platform's offer row. Assigning viewState picks the active or inactive platform icon,
 * fills title and subtitle and animates the price. When the state carries a promotion, it also
 * shows a banner whose color depends on the price. The binding is attached to existing children in
 * onFinishInflate, so the view must come from XML inflation. viewState may only be assigned after
 * inflation finishes; an earlier assignment throws UninitializedPropertyAccessException.
 */
package com.zenribex.ads.listingads3.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.ui.TryGoogleActivity
import com.zenribex.databinding.PlatformCampaignRowViewBinding
import com.zenribex.shared_res.R

class PlatformCampaignRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {

    private lateinit var binding: PlatformCampaignRowViewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding = PlatformCampaignRowViewBinding.bind(this)
    }

    /**
     * The default is stored without running the setter, so nothing touches the unbound binding
     * during construction.
     */
    var viewState: PlatformCampaignRowViewState = PlatformCampaignRowViewState(
        0,
        "",
        "",
        HsListingAdPlatformTypeEnum.Facebook,
        isActive = true,
    )
        set(value) {
            field = value
            val image = when (value.platformType) {
                HsListingAdPlatformTypeEnum.Facebook ->
                    if (value.isActive) R.drawable.ic_fb_active_md
                    else R.drawable.ic_fb_inactive_md
                HsListingAdPlatformTypeEnum.Instagram ->
                    if (value.isActive) R.drawable.ic_ig_active_md
                    else R.drawable.ic_ig_inactive_md
                HsListingAdPlatformTypeEnum.Google ->
                    if (value.isActive) R.drawable.ic_google_active_md
                    else R.drawable.ic_google_inactive_md
                HsListingAdPlatformTypeEnum.Waze ->
                    if (value.isActive) R.drawable.ic_wz_active_md
                    else R.drawable.ic_wz_inactive_md
            }

            with (binding) {
                platformName.text = viewState.platformTitle
                platformSubtitle.text = viewState.platformSubtitle
                platformImage.setImageDrawable(ContextCompat.getDrawable(context, image))
                platformPrice.startCountAnimation(viewState.price)
                // With minimumPrice 50, price 100 shows the promotion color, but a price of 50 or
                // less greys the banner. A null promotion leaves the banner as it was.
                value.promotion?.let {
                    banner.visibility = View.VISIBLE
                    banner.text = it.text
                    banner.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            if (it.minimumPrice < value.price) it.colorResId
                            else com.zenribex.citysnap.R.color.disabled_entry
                        )
                    )
                }
                // Set on every assignment whether or not a promotion exists; it captures this
                // state's platform type for TryGoogleActivity.
                banner.setOnClickListener {
                    context.startActivity(
                        TryGoogleActivity.getIntent(context, value.platformType)
                    )
                }
            }
        }
}
