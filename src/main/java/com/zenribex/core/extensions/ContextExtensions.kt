@file:JvmName("ContextExtensions")

package com.zenribex.core.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/** The resource the theme attribute points at (e.g. a colour resource). */
fun Context.getThemedAttribute(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.resourceId
}
