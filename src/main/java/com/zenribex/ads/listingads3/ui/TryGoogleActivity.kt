/*
 * Shows a promotional screen for trying ads on Google, Facebook or Instagram, using one shared
 * layout for all three. Callers build the launch intent with getIntent, which stores the platform
 * enum as a serializable extra. onCreate reads it back, sets the toolbar with an up arrow, and
 * runs the setup method for that platform. Each setup method fills the same views with that
 * platform's title, color, amounts, descriptions and disclaimers. Any other platform value leaves
 * the layout as inflated.
 */
package com.zenribex.ads.listingads3.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.citysnap.R
import com.zenribex.databinding.ActivityTryGoogleBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(GenericAppCompatActivity::class)
class TryGoogleActivity : Hilt_TryGoogleActivity() {

    override fun layoutMainMenu(): Boolean = false

    /**
     * Read on first use in onCreate. The extra must hold an HsListingAdPlatformTypeEnum, which
     * getIntent always puts there.
     */
    private val platformType by lazy { intent.getSerializableExtra(PLATFORM_TYPE) as HsListingAdPlatformTypeEnum }
    private val binding by viewBinding(ActivityTryGoogleBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated here on first access. The toolbar must become the support action
        // bar before supportActionBar is used below and in the setup methods.
        setContentView(binding.root)
        setSupportActionBar(binding.zenribexToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        when (platformType) {
            HsListingAdPlatformTypeEnum.Google -> setupAsGoogle()
            HsListingAdPlatformTypeEnum.Facebook -> setupAsFacebook()
            HsListingAdPlatformTypeEnum.Instagram -> setupAsInstagram()
            else -> {}
        }
    }

    private fun setupAsGoogle() {
        supportActionBar?.title = getString(R.string.try_google_title)
        val googleRed = ContextCompat.getColor(this, R.color.google_red)

        with(binding) {
            googlePresent.setImageResource(com.zenribex.shared_res.R.drawable.ic_google_present)
            tryGoogleText.setText(R.string.try_ad_google)
            // Google's amounts are double those of the other platforms: up to 200 with banners of
            // 100, against 100 and 50 for Facebook and Instagram. Each amount fills the format
            // argument of the shared string.
            getMoney.text = getString(R.string.get_up_to, 200)
            bannerOne.text = getString(R.string.coupon_extra, 100)
            bannerTwo.text = getString(R.string.coupon_extra, 100)

            bannerOne.setBackgroundColor(googleRed)
            bannerTwo.setBackgroundColor(googleRed)

            descriptionOne.setText(R.string.try_google_100)
            descriptionTwo.setText(R.string.try_google_ss)

            disclaimerOne.setText(R.string.google_disclaimer_new_accounts)
            disclaimerTwo.setText(R.string.google_disclaimer_ss)
        }
    }

    private fun setupAsFacebook() {
        supportActionBar?.title = getString(R.string.try_facebook_title)
        val facebookBlue = ContextCompat.getColor(this, R.color.facebook_blue)

        with(binding) {
            // The views named after Google are reused for every platform. Facebook only swaps the
            // present icon and keeps the layout's own top image.
            googlePresent.setImageResource(com.zenribex.shared_res.R.drawable.fb_coupon_present_icon)
            getMoney.text = getString(R.string.get_up_to, 100)
            tryGoogleText.setText(R.string.try_ad_facebook)
            bannerOne.text = getString(R.string.coupon_extra, 50)
            bannerTwo.text =
                getString(R.string.coupon_extra, 50)

            bannerOne.setBackgroundColor(facebookBlue)
            bannerTwo.setBackgroundColor(facebookBlue)

            descriptionOne.setText(R.string.try_facebook_50)
            descriptionTwo.setText(R.string.try_facebook_ss)

            disclaimerOne.setText(R.string.facebook_disclaimer)
            disclaimerTwo.setText(R.string.facebook_disclaimer_2)
        }
    }

    private fun setupAsInstagram() {
        supportActionBar?.title = getString(R.string.try_instagram_title)
        val instagramMagenta = ContextCompat.getColor(this, R.color.instagram_magenta)

        with(binding) {
            // Instagram is the only platform that replaces the top image, using a gradient.
            topImage.setImageResource(R.drawable.try_instagram_gradient)
            googlePresent.setImageResource(com.zenribex.shared_res.R.drawable.instagram_present)
            getMoney.text = getString(R.string.get_up_to, 100)
            tryGoogleText.setText(R.string.try_ad_instagram)
            bannerOne.text = getString(R.string.coupon_extra, 50)
            bannerTwo.text =
                getString(R.string.coupon_extra, 50)

            bannerOne.setBackgroundColor(instagramMagenta)
            bannerTwo.setBackgroundColor(instagramMagenta)

            descriptionOne.setText(R.string.try_instagram_50)
            descriptionTwo.setText(R.string.try_instagram_ss)

            disclaimerOne.setText(R.string.instagram_disclaimer)
            disclaimerTwo.setText(R.string.instagram_disclaimer_2)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow arrives as android.R.id.home and behaves like back. All other
            // items go to the base class.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Key under which getIntent stores the platform and from which platformType reads it.
         */
        private val PLATFORM_TYPE = "TryGoogleActivity.PLATFORM_TYPE"

        @JvmStatic
        fun getIntent(context: Context, type: HsListingAdPlatformTypeEnum): Intent {
            val intent = Intent(context, TryGoogleActivity::class.java)
            intent.putExtra(PLATFORM_TYPE, type)
            return intent
        }
    }
}
