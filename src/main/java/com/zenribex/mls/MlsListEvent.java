package com.zenribex.mls;

import java.util.List;

/** Bus event: a list of MLSs from the server (all, or those near a place); null when the call failed. */
public class MlsListEvent {
  private final List<HsMlsItem> items;

  public MlsListEvent(List<HsMlsItem> items) {
    this.items = items;
  }

  public List<HsMlsItem> getItems() {
    return items;
  }
}
