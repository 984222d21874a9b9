package com.zenribex.snap.view.viewproperty

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.zenribex.core.data.StaticImageUseCase
import com.zenribex.core.toPx
import com.zenribex.snap.model.HasListingHeaderInfo
import io.reactivex.disposables.CompositeDisposable

/**
 * Finishes a property's map image once it has loaded: scaled to the card's width, with a time
 * marker (a dot in the corner) when asked for.
 */
class ViewPropertyImageListener(
    private val context: Context,
    private val view: ImageView,
    private val staticImageUseCase: StaticImageUseCase,
    private val viewDisposables: CompositeDisposable,
    private val listingHeaderInfo: HasListingHeaderInfo,
    private val imageWidth: Int,
    private val displayTimeMarker: Boolean,
    private val displayZenribexLogo: Boolean
) {
    fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
        val width = if (imageWidth > 0) imageWidth else bitmap.width
        val scaled = Bitmap.createScaledBitmap(bitmap, width, maxOf(1, bitmap.height * width / maxOf(1, bitmap.width)), true)
            .copy(Bitmap.Config.ARGB_8888, true)
        if (displayTimeMarker) {
            Canvas(scaled).drawCircle(scaled.width - 8f.toPxF(), 8f.toPxF(), 4f.toPxF(), Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE })
        }
        view.setImageBitmap(scaled)
    }

    private fun Float.toPxF() = this * 1.toPx
}
