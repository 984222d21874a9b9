package com.zenribex.snap.model;

/** Something at a place on the map. */
public interface HasLatLng {
  double getLatitude();

  double getLongitude();
}
