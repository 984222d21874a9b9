/*
 * Receives images from Picasso as a Target. It keeps the last bitmap delivered and puts it in the
 * ImageView only when the view has no drawable yet, so an image already shown stays. Failure and
 * preparation leave both the view and bitmap as they were.
 */
package com.zenribex.snap.view.viewproperty

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.zenribex.core.data.StaticImageUseCase
import com.zenribex.snap.model.HasListingHeaderInfo
import io.reactivex.disposables.CompositeDisposable

/** Receives a property's loaded picture and shows it in the view. */
class ViewPropertyImageListener(
    private val context: Context,
    private val view: ImageView,
    private val staticImageUseCase: StaticImageUseCase?,
    private val viewDisposables: CompositeDisposable,
    private val listingHeaderInfo: HasListingHeaderInfo,
    private val imageWidth: Int,
    private val displayTimeMarker: Boolean,
    private val displayZenribexLogo: Boolean
) : Target {
    /** The last picture received. */
    var bitmap: Bitmap? = null
        /**
         * Only onBitmapLoaded sets it.
         */
        private set

    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
        // Stored even when it is not displayed, so it can still be read afterwards.
        this.bitmap = bitmap
        // An existing drawable is kept and not replaced.
        if (view.drawable == null) {
            view.setImageBitmap(bitmap)
        }
    }

    /**
     * A failed load changes nothing.
     */
    override fun onBitmapFailed(errorDrawable: Drawable?) {
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
    }
}
