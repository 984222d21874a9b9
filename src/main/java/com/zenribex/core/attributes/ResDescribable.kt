package com.zenribex.core.attributes

import androidx.annotation.StringRes

/** A value whose label is a string resource. */
interface ResDescribable {
    @get:StringRes
    val descriptionRes: Int
}
