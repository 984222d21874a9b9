/*
 * Shows a listing lead page in a WebView and reports how the user interacts with it as tracking
 * events. The screen's title, URL, user details and listing come from intent extras written by
 * getIntent(). onCreate picks one of two layouts: subscribers with a running Pro Plus plan get
 * copy and share buttons, and everyone else gets an unlock button that opens the order summary
 * screen. Every event is built in makeLeadPageTrackEventCall and sent through
 * ListingAdminPanelViewModel. Events are sent only when a ListingDetailDelegate was passed in.
 */
package com.zenribex.agent.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels

import com.zenribex.ads.gmb.model.HsProPlusSourceType
import com.zenribex.ads.gmb.model.HsProPlusTermType
import com.zenribex.ads.gmb.model.HsSubscriptionProPlusFeatureEnum
import com.zenribex.ads.gmb.ui.gmbordersummary.GmbOrderSummaryActivity
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams
import com.zenribex.agent.model.HsMyListingAdminPanelTrackUserEventParams
import com.zenribex.agent.model.HsMyListingAdminPanelTrackUserEventTypeEnum
import com.zenribex.core.getTintedDrawable
import com.zenribex.core.getUtmMedium
import com.zenribex.databinding.ActivityListingLeadPagesBinding
import com.zenribex.snap.api.model.ListingDetailDelegate
import com.zenribex.snap.model.SListingStatus
import com.zenribex.user.UserManager
import com.zenribex.user.api.model.HsUserDetails

import dagger.hilt.android.AndroidEntryPoint

import java.text.SimpleDateFormat
import java.util.Locale

import org.joda.time.DateTime

@AndroidEntryPoint(com.zenribex.core.activity.HsActivity::class)
class ListingLeadPagesActivity : Hilt_ListingLeadPagesActivity() {
    /**
     * Each extra key is the class's toString() plus a suffix, so the keys cannot clash with extras
     * that other screens use.
     */
    companion object {
        @JvmStatic
        val WEB_URL = ListingLeadPagesActivity::class.java.toString() + ".WEB_URL"
        val TITLE = ListingLeadPagesActivity::class.java.toString() + ".TITLE"
        val USER_DETAILS = ListingLeadPagesActivity::class.java.toString() + ".USER_DETAILS"
        val LISTING_DETAIL = ListingLeadPagesActivity::class.java.toString() + ".LISTING_DETAIL"

        /**
         * Any argument may be null. A null title, though, fails the titleText cast the first time
         * it is read, so callers must pass a title.
         */
        @JvmStatic
        fun getIntent(
            context: Context?,
            webUrl: String?,
            title: String?,
            userDetails: HsUserDetails?,
            listingDetailDelegate: ListingDetailDelegate?
        ): Intent =
            Intent(context, ListingLeadPagesActivity::class.java)
                .putExtra(WEB_URL, webUrl)
                .putExtra(TITLE, title)
                .putExtra(USER_DETAILS, userDetails)
                .putExtra(LISTING_DETAIL, listingDetailDelegate)
    }

    /**
     * The null-safe chain can give null, and casting null to String throws. That happens on first
     * access, when onCreate sets the toolbar title.
     */
    private val titleText by lazy { intent?.extras?.getString(TITLE) as String }
    private val webUrl by lazy { intent?.extras?.getString(WEB_URL) }
    /**
     * If the intent carries no user details, or the wrong type, the current user from userManager
     * is used instead. Either way a non-null value decides the Pro Plus branch.
     */
    private val currentUserDetails by lazy { intent?.extras?.getSerializable(USER_DETAILS) as? HsUserDetails ?: userManager.getMyUserDetails() }
    private val listingDetailDelegate by lazy { intent?.extras?.getSerializable(LISTING_DETAIL) as? ListingDetailDelegate }
    private val adminPanelViewModel: ListingAdminPanelViewModel by viewModels()

    /**
     * LazyThreadSafetyMode.NONE skips locking. The binding is only touched from UI callbacks on
     * the main thread.
     */
    private val binding: ActivityListingLeadPagesBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityListingLeadPagesBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before setSupportActionBar, because the toolbar lives
        // inside the inflated binding.
        setContentView(binding.root)
        setSupportActionBar(binding.zenribexToolbar.toolbar)

        supportActionBar?.run {
            title = titleText
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(
                getTintedDrawable(
                    this@ListingLeadPagesActivity,
                    com.zenribex.citysnap.R.drawable.ic_clear_black,
                    com.zenribex.citysnap.R.color.zenribex_blue
                )
            )
        }

        // With no URL, the WebView stays empty but the buttons below are still set up. JavaScript
        // is switched on before loadUrl so that the page's scripts run on first load.
        webUrl?.let {
            binding.leadpageWebsite.settings.javaScriptEnabled = true
            binding.leadpageWebsite.loadUrl(it)
        }

        // Only this check decides which set of buttons is shown and which view event is tracked.
        if (currentUserDetails.hasRunningProPlusSubscription()) {
            listingDetailDelegate?.let {
                makeLeadPageTrackEventCall(it, HsMyListingAdminPanelTrackUserEventTypeEnum.ViewedLeadPage)
            }

            binding.proPlusButtonWrapper.visibility = View.VISIBLE

            binding.copyLink.setOnClickListener {
                listingDetailDelegate?.let {
                    makeLeadPageTrackEventCall(it, HsMyListingAdminPanelTrackUserEventTypeEnum.CopiedLeadPageLink)
                }

                // The copied link drops the preview parameter
                val clipboard = baseContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Only the exact text "&preview=1" is removed. For example, "…?id=5&preview=1"
                // becomes "…?id=5". If webUrl is null, a clip with null text is copied.
                val clip = ClipData.newPlainText("Leadpage URL", webUrl?.replace("&preview=1", ""))
                clipboard.setPrimaryClip(clip)
                Toast.makeText(applicationContext, "Copied to Clipboard", Toast.LENGTH_SHORT).show()
            }

            binding.shareBtn.setOnClickListener {
                listingDetailDelegate?.let {
                    makeLeadPageTrackEventCall(it, HsMyListingAdminPanelTrackUserEventTypeEnum.SharedLeadPageLink)
                }

                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The shared text is cleaned the same way as the copied link, so both give the
                    // same public URL.
                    putExtra(Intent.EXTRA_TEXT, webUrl?.replace("&preview=1", ""))
                    type = "text/plain"
                }

                val shareIntent = Intent.createChooser(sendIntent, getString(com.zenribex.citysnap.R.string.share_with))
                startActivity(shareIntent)
            }
        } else {
            listingDetailDelegate?.let {
                makeLeadPageTrackEventCall(it, HsMyListingAdminPanelTrackUserEventTypeEnum.ViewedProPlusLeadPagePreview)
            }

            // The unlock button opens the order summary screen with the LeadPages source and the
            // lead pages sub-feature already selected.
            binding.unlockWebpage.visibility = View.VISIBLE
            binding.unlockWebpage.setOnClickListener {
                startActivity(
                    GmbOrderSummaryActivity.getIntent(
                        context = this@ListingLeadPagesActivity,
                        openSource = HsProPlusSourceType.LeadPages.source,
                        subFeatures = arrayListOf(HsSubscriptionProPlusFeatureEnum.LISTING_LEAD_PAGES)
                    )
                )
            }
        }
    }

    /**
     * Builds one track event from the listing and this screen's title. If the listing has no
     * status, the status code falls back to ACTIVE.
     */
    private fun makeLeadPageTrackEventCall(
        listingDetailDelegate: ListingDetailDelegate,
        eventType: HsMyListingAdminPanelTrackUserEventTypeEnum
    ) {
        val entityId = listingDetailDelegate.listingId
        val entityType = UserManager.EntityTypeEnum.LISTING.byte
        val interactionName = titleText
        val entityStatus = listingDetailDelegate.sListingStatus ?: SListingStatus.ACTIVE.statusCode
        val medium = getUtmMedium(this@ListingLeadPagesActivity)
        // The date is the device's current local date written as MM/dd/yy. Locale.US keeps the
        // digits and separators the same on every device locale.
        val date: String? = SimpleDateFormat("MM/dd/yy", Locale.US).format(DateTime().toDate())
        val campaignType = HsProPlusTermType.ListingLeadPages.term
        // The campaign id is the title in lower case with each space replaced by a hyphen. For
        // example, "Open House Page" becomes "open-house-page", and a double space gives two
        // hyphens.
        val campaignId = titleText.lowercase(Locale.US).replace(" ", "-")
        // The fields are placed on purpose: the Pro Plus term goes in source, the slugged title in
        // content and the formatted date in term.
        val promoParams = HsPromoParams(
            campaign = "Lead Pages",
            medium = medium,
            source = campaignType,
            content = campaignId,
            term = date
        )

        adminPanelViewModel.makeTrackEvent(
            hsMyListingAdminPanelTrackUserEventParams = HsMyListingAdminPanelTrackUserEventParams(
                eventType = eventType,
                entityId = entityId,
                entityType = entityType,
                interactionName = interactionName,
                entityStatus = entityStatus,
                promoParams = promoParams
            )
        )
    }

    override fun layoutMainMenu() = false

    /**
     * The home button carries the tinted clear icon set in onCreate, and pressing it acts like the
     * back button.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
