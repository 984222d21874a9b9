package com.zenribex.core

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.zenribex.citysnap.R

/** This many dp in pixels of the device's display; needs no Context, so static initialisers can use it. */
val Int.toPx: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** The drawable tinted with the colour. */
fun getTintedDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorRes colorRes: Int): Drawable? =
    ContextCompat.getDrawable(context, drawableRes)?.mutate()?.let {
        DrawableCompat.wrap(it).apply { DrawableCompat.setTint(this, ContextCompat.getColor(context, colorRes)) }
    }

/** The UTM medium of this device: the tablet app or the phone app. */
fun getUtmMedium(context: Context): String? =
    context.getString(if (context.resources.configuration.smallestScreenWidthDp >= 600) R.string.utm_medium_tablet else R.string.utm_medium_phone)
