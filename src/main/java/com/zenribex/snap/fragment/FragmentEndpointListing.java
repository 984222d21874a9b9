/*
 * Shows a listing's server detail on the endpoint screen. load takes the detail from
 * ListingDetailStore when it already holds it, and onListingDetail takes it from bus events
 * carrying the same listing id. Both paths go through show, which redraws the header from the
 * detail and gives the history card one delegate in three roles. Setting binding to null when the
 * view is destroyed makes later events do nothing.
 */
package com.zenribex.snap.fragment;

import com.squareup.otto.Subscribe;
import com.zenribex.snap.api.model.HsListingDetail;
import com.zenribex.snap.api.model.ListingDetailDelegate;
import com.zenribex.snap.event.ListingDetailEvent;

/** The endpoint screen of a listing: its detail comes from the ListingDetailStore, or when the store has fetched it. */
public class FragmentEndpointListing extends FragmentEndpointAbstract {

  @Override
  protected void load() {
    // A null here leaves the history card unfilled until a matching ListingDetailEvent arrives.
    HsListingDetail detail = listingDetailStore.get(item.getListingId());
    if (detail != null) {
      show(detail);
    }
  }

  @Subscribe
  public void onListingDetail(ListingDetailEvent event) {
    // The null check drops events that arrive after onDestroyView. The id check drops details of
    // other listings.
    if (binding != null && event.getListingDetail().getId().equals(item.getListingId())) {
      show(event.getListingDetail());
    }
  }

  private void show(HsListingDetail detail) {
    ListingDetailDelegate delegate = new ListingDetailDelegate(detail);
    // This replaces the header drawn in onCreateView from the item arguments with the detail's own
    // address and price.
    showHeader(delegate);
    binding.endpointHistory.setListingDetailDelegate(delegate);
    binding.endpointHistory.setHasHistorySummaryData(delegate);
    binding.endpointHistory.setHasListingHistory(delegate);
  }

  @Override
  public void onDestroyView() {
    // Cleared before super so that onListingDetail's null check already holds during teardown.
    binding = null;
    super.onDestroyView();
  }
}
