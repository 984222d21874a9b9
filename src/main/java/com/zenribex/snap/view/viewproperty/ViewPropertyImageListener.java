package com.zenribex.snap.view.viewproperty;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

/** Told when a property's picture has loaded. */
public interface ViewPropertyImageListener {
  void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);
}
