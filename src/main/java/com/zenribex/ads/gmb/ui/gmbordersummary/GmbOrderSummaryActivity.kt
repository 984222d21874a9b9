/*
 * getIntent packs the start source and the feature list as extras. onCreate reads them back, lists
 * each feature's title on its own line and puts the source into a formatted string.
 */
package com.zenribex.ads.gmb.ui.gmbordersummary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenribex.ads.gmb.model.HsSubscriptionProPlusFeatureEnum
import com.zenribex.core.activity.HsActivity
import com.zenribex.databinding.ActivityGmbOrderSummaryBinding

/**
 * The Pro Plus order summary in its plainest form: what the order would unlock and where it was
 * started from. Purchase is not rebuilt here: the order stays unpaid.
 */
class GmbOrderSummaryActivity : HsActivity() {
    companion object {
        const val OPEN_SOURCE = "GmbOrderSummaryActivity.open_source"
        const val SUB_FEATURES = "GmbOrderSummaryActivity.sub_features"

        /**
         * The ArrayList goes in as a Serializable extra, which is why onCreate reads it back with
         * getSerializableExtra.
         */
        fun getIntent(context: Context, openSource: String?, subFeatures: ArrayList<HsSubscriptionProPlusFeatureEnum>): Intent =
            Intent(context, GmbOrderSummaryActivity::class.java)
                .putExtra(OPEN_SOURCE, openSource)
                .putExtra(SUB_FEATURES, subFeatures)
    }

    override fun layoutMainMenu() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityGmbOrderSummaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val features = intent.getSerializableExtra(SUB_FEATURES) as? ArrayList<HsSubscriptionProPlusFeatureEnum> ?: arrayListOf()
        // Titles are joined with newlines, e.g. [LISTING_LEAD_PAGES] gives "Listing lead pages".
        binding.orderFeatures.text = features.joinToString("\n") { it.title }
        binding.orderSource.text = getString(com.zenribex.citysnap.R.string.order_summary_source, intent.getStringExtra(OPEN_SOURCE))
    }
}
