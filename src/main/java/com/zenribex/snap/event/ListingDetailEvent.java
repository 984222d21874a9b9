package com.zenribex.snap.event;

import com.zenribex.snap.api.model.HsListingDetail;

/** Posted on the bus when a listing detail has arrived from the server. */
public class ListingDetailEvent {
  private final HsListingDetail listingDetail;

  public ListingDetailEvent(HsListingDetail listingDetail) {
    this.listingDetail = listingDetail;
  }

  public HsListingDetail getListingDetail() {
    return listingDetail;
  }
}
