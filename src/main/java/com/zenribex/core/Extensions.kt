package com.zenribex.core

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** A drawable tinted with a colour resource; null when the drawable is missing. */
fun getTintedDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
    ContextCompat.getDrawable(context, drawableRes)?.mutate()?.also {
        DrawableCompat.setTint(it, ContextCompat.getColor(context, colorRes))
    }

/** Density-independent pixels as pixels of this screen. */
val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
