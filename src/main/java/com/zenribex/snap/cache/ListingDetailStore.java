package com.zenribex.snap.cache;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Listing details already fetched, by listing id. */
@Singleton
public class ListingDetailStore {
  final Map<String, Object> cache = new HashMap<>();

  @Inject
  public ListingDetailStore() {
  }

  public void clearCache() {
    cache.clear();
  }
}
