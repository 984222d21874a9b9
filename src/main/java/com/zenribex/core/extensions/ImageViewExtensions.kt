package com.zenribex.core.extensions

import android.widget.ImageView
import com.squareup.picasso.Picasso

/** Loads the remote image into this view. */
fun ImageView.loadUrl(url: String?) {
    Picasso.with(context).load(url).into(this)
}
