package com.zenribex.ads.listingads3.ui

import android.view.LayoutInflater
import com.zenribex.core.activity.HsActivity

/** Base of the listing-ads screens: an HsActivity whose view binding is made on first use. */
open class GenericAppCompatActivity : HsActivity() {
    fun <T> viewBinding(inflate: (LayoutInflater) -> T): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE) { inflate(layoutInflater) }
}
