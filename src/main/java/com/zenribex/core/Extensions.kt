package com.zenribex.core

import android.content.res.Resources

/** This many dp in pixels of the device's display; needs no Context, so static initialisers can use it. */
val Int.toPx: Float
    get() = this * Resources.getSystem().displayMetrics.density
