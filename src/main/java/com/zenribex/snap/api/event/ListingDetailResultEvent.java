package com.zenribex.snap.api.event;

import com.zenribex.snap.api.model.HsListingDetail;

/** A listing looked up on the server (on the bus). */
public class ListingDetailResultEvent {
  private final HsListingDetail listingDetail;

  public ListingDetailResultEvent(HsListingDetail listingDetail) {
    this.listingDetail = listingDetail;
  }

  public HsListingDetail getListingDetail() {
    return listingDetail;
  }
}
