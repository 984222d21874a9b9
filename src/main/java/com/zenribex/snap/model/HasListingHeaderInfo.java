package com.zenribex.snap.model;

/** A listing as its header shows it: picture, place, and whether Street View may stand in for its photo. */
public interface HasListingHeaderInfo extends HasImage, HasLatLng {
  boolean suppressGoogleStreetView();
}
