package com.zenribex.core.attributes

import androidx.annotation.StringRes

/** A value whose title is a string resource. */
interface ResTitled {
    @get:StringRes
    val titleRes: Int
}
