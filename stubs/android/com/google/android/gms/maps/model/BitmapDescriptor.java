/* Stand-in for Google Maps (play-services-maps is not on this host): a marker image. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
  final Bitmap bitmap;

  BitmapDescriptor(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  /** The image (stand-in only: the map view draws it). */
  public Bitmap getBitmap() {
    return bitmap;
  }
}
