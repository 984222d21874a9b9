package com.zenribex.snap.model;

/** A listing's header picture: its own photo, or else a street view unless the listing suppresses it. */
public interface HasListingHeaderInfo extends HasImage {
  boolean suppressGoogleStreetView();
}
