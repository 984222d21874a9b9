package com.zenribex.snap.api.model;

import java.io.Serializable;

/** A listing as screens use it. */
public class ListingDetailDelegate implements Serializable {
  private final HsListingDetail detail;

  public ListingDetailDelegate(HsListingDetail detail) {
    this.detail = detail;
  }

  public long getPropertyAddressId() {
    return detail.propertyAddressId;
  }

  public Long getListingId() {
    return detail.listingId;
  }

  /** The listing status bits (SListingStatus), or null when unknown. */
  public Integer getSListingStatus() {
    return detail.status;
  }
}
