/*
 * Lists the property groups shown in the profile bar, each with its tab title; both listing kinds
 * share one title.
 */
package com.zenribex.profile.frontend.views

import androidx.annotation.StringRes
import com.zenribex.citysnap.R

enum class PropertyType(@StringRes val resId: Int) {
    MY_LISTING(R.string.listings),
    LISTING(R.string.listings),
    FAVORITE(R.string.favorites),
    RECENTLY_VIEWED(R.string.recently_viewed),
    SNAP(R.string.snaps)
}
