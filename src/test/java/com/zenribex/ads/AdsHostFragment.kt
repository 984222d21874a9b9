/*
 * Test-only fragment that builds a vertical list of listing-ads views from states handed to a
 * companion factory, for the test harness to launch. Each factory passes host a lambda, which is
 * stored in build and run in onCreateView on a fresh LinearLayout; that list is then wrapped in a
 * ScrollView. platformRows computes each row's promotion by running AttachViewZip once on fixed
 * price points, and budget extracts the budget from the resulting platform state. previews maps
 * each PreviewSpec to a preview type and binds it through PreviewViewHolder.
 */
package com.zenribex.ads

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import com.zenribex.ads.listingads3.model.HsListingAdConfig
import com.zenribex.ads.listingads3.model.HsListingAdImageAsset
import com.zenribex.ads.listingads3.model.HsListingAdPlacementTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPlatform
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum
import com.zenribex.ads.listingads3.model.HsListingAdPreview
import com.zenribex.ads.listingads3.model.ordersummary.promoBuilder
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePoint
import com.zenribex.ads.listingads3.model.prices.HsListingAdPricePointGroup
import com.zenribex.ads.listingads3.model.settings.HsListingAdPlatformSettings
import com.zenribex.ads.listingads3.model.settings.HsListingAdSettingsConfig
import com.zenribex.ads.listingads3.ui.PreviewViewHolder
import com.zenribex.ads.listingads3.ui.PreviewViewState
import com.zenribex.ads.listingads3.ui.platforms.AttachViewZip
import com.zenribex.ads.listingads3.ui.platforms.BudgetViewState
import com.zenribex.ads.listingads3.ui.platforms.Facebook
import com.zenribex.ads.listingads3.ui.platforms.Google
import com.zenribex.ads.listingads3.ui.platforms.Instagram
import com.zenribex.ads.listingads3.ui.platforms.PlatformViewState
import com.zenribex.ads.listingads3.ui.platforms.Waze
import com.zenribex.ads.listingads3.views.PlatformCampaignReportRowView
import com.zenribex.ads.listingads3.views.PlatformCampaignReportRowViewState
import com.zenribex.ads.listingads3.views.PlatformCampaignRowView
import com.zenribex.ads.listingads3.views.PlatformCampaignRowViewState
import com.zenribex.ads.listingads3.views.PlatformLiveCampaignRowState
import com.zenribex.ads.listingads3.views.PlatformLiveCampaignRowView
import com.zenribex.citysnap.R
import com.zenribex.snap.api.model.HsPropertyAddressItem
import io.reactivex.Observable

/**
 * Hosts the listing-ads row views and previews for the start and the tests (nothing in the app
 * places them yet): -Dlaunch.fragment=com.zenribex.ads.AdsHostFragment#reportRows etc.
 */
class AdsHostFragment : Fragment() {
    /**
     * Set only by host. A fragment the system recreates through the no-argument constructor gets
     * this no-op default again, because the lambda is not kept in arguments, and so shows an empty
     * list.
     */
    private var build: (LinearLayout) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // build runs before the list is placed in the ScrollView, so every row is already in the
        // hierarchy when the view is returned.
        build(list)
        return ScrollView(requireContext()).apply { addView(list) }
    }

    /** A preview as JSON can give it: html5Url set gives an HTML5 creative, imageUrl an image, neither an error. */
    class PreviewSpec(
        val placement: HsListingAdPlacementTypeEnum?, val title: String?, val description: String?, val loading: Boolean,
        val imageUrl: String?, val html5Url: String?, val backgroundUrl: String?, val insets: DoubleArray?
    )

    companion object {
        private fun host(build: (LinearLayout) -> Unit) = AdsHostFragment().also { it.build = build }

        @JvmStatic
        fun reportRows(states: Array<PlatformCampaignReportRowViewState>) = host { list ->
            states.forEach { s -> list.addView(PlatformCampaignReportRowView(list.context).apply { viewState = s }) }
        }

        /** Each row opens its URL in the browser. */
        @JvmStatic
        fun liveRows(states: Array<PlatformLiveCampaignRowState>) = host { list ->
            states.forEach { s ->
                list.addView(PlatformLiveCampaignRowView(list.context).apply {
                    // The row hands over a URL, and this listener opens it with an ACTION_VIEW
                    // intent started from the row's own context.
                    listener = { url -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
                    viewState = s
                })
            }
        }

        /** One offer row per platform at this price, with the promotion AttachViewZip finds in the config. */
        @JvmStatic
        fun platformRows(price: Int, config: HsListingAdConfig) = host { list ->
            val settings = HsListingAdSettingsConfig(HsListingAdPlatformSettings(5), HsListingAdPlatformSettings(10), HsListingAdPlatformSettings(2))
            // Three price points: 50, 100 and 200. pricePoints[1], the 100 point, is passed for
            // both of the zip's single-point inputs below.
            val points = HsListingAdPricePointGroup(listOf(HsListingAdPricePoint(50), HsListingAdPricePoint(100), HsListingAdPricePoint(200)))
            // Rows are added in the enum's declaration order, one per platform type; tests rely on
            // that order when they pick rows by index.
            HsListingAdPlatformTypeEnum.values().forEach { type ->
                val platform = HsListingAdPlatform(type, HsListingAdPreview(HsListingAdPreview.Error))
                // Every source is Observable.just, so zip emits exactly one combination, and
                // blockingFirst returns AttachViewZip's state on the calling thread. The preview
                // is always Error because only the budget's promotion is used.
                val state = Observable.zip(
                    Observable.just(platform to HsListingAdImageAsset("{base}/images/listing.png")), Observable.just(points),
                    Observable.just(points.pricePoints[1]), Observable.just(points.pricePoints[1]),
                    AttachViewZip<Any, Any, Any, Any, PlatformViewState>(promoBuilder(list.resources).build(), config, settings, HsPropertyAddressItem())
                ).blockingFirst()
                // The row is inflated with attachToRoot false so it gets the list's layout params;
                // it is then added by hand before its state is set.
                val row = LayoutInflater.from(list.context).inflate(R.layout.platform_campaign_row_view, list, false) as PlatformCampaignRowView
                list.addView(row)
                // Only the promotion comes from the zip. A price of 0 or less marks the row
                // inactive; for example, 100 gives isActive true.
                row.viewState = PlatformCampaignRowViewState(price, type.name, "Reach buyers on ${type.name}", type,
                    isActive = price > 0, promotion = budget(state).promotion)
            }
        }

        /**
         * The when has no else branch, so the compiler requires it to cover every
         * PlatformViewState subtype; a new subtype must be added here.
         */
        fun budget(state: PlatformViewState): BudgetViewState = when (state) {
            is Facebook -> state.budgetViewState
            is Instagram -> state.budgetViewState
            is Google -> state.budgetViewState
            is Waze -> state.budgetViewState
        }

        @JvmStatic
        fun previews(specs: Array<PreviewSpec>, showInfoOnClick: Boolean) = host { list ->
            specs.forEach { s ->
                val view = LayoutInflater.from(list.context).inflate(R.layout.campaign_preview_image, list, false)
                list.addView(view)
                // html5Url wins when both URLs are set. In that case backgroundUrl must be
                // non-null and insets must hold at least four values, or the !! and index reads
                // throw.
                val type = when {
                    s.html5Url != null -> HsListingAdPreview.Html5(s.html5Url, s.backgroundUrl!!, s.insets!![0], s.insets[1], s.insets[2], s.insets[3])
                    s.imageUrl != null -> HsListingAdPreview.SingleImage(s.imageUrl)
                    else -> HsListingAdPreview.Error
                }
                // The spec's title and description are passed unchanged, and the trailing callback
                // does nothing.
                PreviewViewHolder(view, showInfoOnClick).bind(PreviewViewState(s.loading, HsListingAdPreview(type), s.title,
                    s.description, PreviewViewState.TypeInfo(s.placement))) {}
            }
        }
    }
}
