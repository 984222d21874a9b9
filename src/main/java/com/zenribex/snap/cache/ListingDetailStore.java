package com.zenribex.snap.cache;

import com.squareup.otto.Bus;
import com.zenribex.core.api.APIFacade;
import com.zenribex.snap.api.model.HsListingDetail;
import com.zenribex.snap.event.ListingDetailEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/** Listing details already fetched, by listing id. */
@Singleton
public class ListingDetailStore {
  final Map<String, Object> cache = new HashMap<>();
  private final APIFacade apiFacade;
  private final Bus bus;

  @Inject
  public ListingDetailStore(APIFacade apiFacade, Bus bus) {
    this.apiFacade = apiFacade;
    this.bus = bus;
  }

  public void clearCache() {
    cache.clear();
  }

  /** The stored detail; on a miss null, and the detail is fetched and announced with a ListingDetailEvent. */
  public HsListingDetail get(long listingId) {
    HsListingDetail detail = (HsListingDetail) cache.get(String.valueOf(listingId));
    if (detail == null) {
      fetch(listingId);
    }
    return detail;
  }

  /** Fetches the detail from the server, stores it and posts a ListingDetailEvent on the main thread. */
  public void fetch(long listingId) {
    apiFacade.listingDetail(listingId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::put, e -> Timber.w(e, "listing %d not loaded", listingId));
  }

  public void put(HsListingDetail detail) {
    cache.put(String.valueOf(detail.getId()), detail);
    bus.post(new ListingDetailEvent(detail));
  }
}
