package com.zenribex.explore.model;

/** What the explore map searches for. */
public enum MapSearchMode {
  ALL_HOMES, FOR_SALE, FOR_RENT
}
