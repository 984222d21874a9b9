package com.zenribex.snap.model;

/** What a listing's header shows: its image, and whether Street View must not stand in for it. */
public interface HasListingHeaderInfo extends HasImage {
  boolean suppressGoogleStreetView();
}
