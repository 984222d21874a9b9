package com.zenribex.core

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.zenribex.citysnap.R

/** Density-independent pixels to pixels on this device. */
val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/** A copy of the drawable tinted with the colour resource. */
fun getTintedDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable {
    val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes)!!.mutate())
    DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes))
    return drawable
}

@JvmName("getTintedDrawableOf")
fun Context.getTintedDrawable(@DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable =
    getTintedDrawable(this, drawableRes, colorRes)

/** The utm medium of this device: tablets and phones are told apart. */
fun getUtmMedium(context: Context): String =
    if (context.resources.getBoolean(R.bool.isTablet)) "androidapptablet" else "androidapp"
