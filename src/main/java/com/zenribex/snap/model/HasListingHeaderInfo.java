package com.zenribex.snap.model;

import java.io.Serializable;

/** What the header of a listing or property screen shows: where it is, its price and picture. */
public interface HasListingHeaderInfo extends HasImage, Serializable {
  boolean suppressGoogleStreetView();

  String getFullStreetAddress();

  String getCityStateZip();

  /** The asking price, or null when there is no listing. */
  Integer getPriceInt();

  /** The listing's id, or null for a property without a listing. */
  Long getListingId();

  long getPropertyAddressId();
}
