/*
 * Maps each listing-ad placement code to a brand color and a small platform icon, so UI code can
 * style a placement from its code alone. Gson matches the JSON string through @SerializedName, and
 * placement holds the same code as an Int. PreviewViewHolder uses color as the background of its
 * info overlay and drawable as the platform logo.
 */
package com.zenribex.ads.listingads3.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.zenribex.citysnap.R

enum class HsListingAdPlacementTypeEnum(
    val placement: Int,
    @ColorRes val color: Int,
    @DrawableRes val drawable: Int
) {
    /**
     * Codes are grouped by the thousand for each platform, and the x000 entry is the overview.
     * Every entry in a group shares one color and one icon, so adding a placement to a group only
     * needs a new code and name.
     */
    @SerializedName("1000") FACEBOOK_OVERVIEW(1000, R.color.facebook_blue, com.zenribex.shared_res.R.drawable.ic_fb_inactive_sm),
    @SerializedName("1001") FACEBOOK_NEWSFEED(1001, R.color.facebook_blue, com.zenribex.shared_res.R.drawable.ic_fb_inactive_sm),
    @SerializedName("2000") INSTAGRAM_OVERVIEW(2000, R.color.instagram_magenta, com.zenribex.shared_res.R.drawable.ic_ig_inactive_sm),
    @SerializedName("2001") INSTAGRAM_NEWSFEED(2001, R.color.instagram_magenta, com.zenribex.shared_res.R.drawable.ic_ig_inactive_sm),
    @SerializedName("3000") GOOGLE_OVERVIEW(3000, R.color.google_red, com.zenribex.shared_res.R.drawable.ic_google_inactive_sm),
    @SerializedName("3001") GOOGLE_SEARCH(3001, R.color.google_red, com.zenribex.shared_res.R.drawable.ic_google_inactive_sm),
    @SerializedName("3002") GOOGLE_DISPLAY(3002, R.color.google_red, com.zenribex.shared_res.R.drawable.ic_google_inactive_sm),
    @SerializedName("3003") GOOGLE_GMAIL(3003, R.color.google_red, com.zenribex.shared_res.R.drawable.ic_google_inactive_sm),
    @SerializedName("4000") WAZE_OVERVIEW(4000, R.color.waze_teal, com.zenribex.shared_res.R.drawable.ic_wz_inactive_sm),
    @SerializedName("4001") WAZE_PIN(4001, R.color.waze_teal, com.zenribex.shared_res.R.drawable.ic_wz_inactive_sm),
    @SerializedName("4002") WAZE_SEARCH(4002, R.color.waze_teal, com.zenribex.shared_res.R.drawable.ic_wz_inactive_sm),
    @SerializedName("4003") WAZE_TAKEOVER(4003, R.color.waze_teal, com.zenribex.shared_res.R.drawable.ic_wz_inactive_sm);
}
