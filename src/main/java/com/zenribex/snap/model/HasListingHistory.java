package com.zenribex.snap.model;

import com.zenribex.snap.api.model.HsPropertyHistoryGroup;

import java.util.List;

/** A listing or property with its price history, grouped by listing, and whether the user follows it. */
public interface HasListingHistory {
  List<HsPropertyHistoryGroup> getHistory2();

  boolean isFollowed();
}
