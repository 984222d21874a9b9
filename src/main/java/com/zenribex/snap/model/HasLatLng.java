package com.zenribex.snap.model;

/** Something at a place. */
public interface HasLatLng {
  double getLatitude();

  double getLongitude();
}
