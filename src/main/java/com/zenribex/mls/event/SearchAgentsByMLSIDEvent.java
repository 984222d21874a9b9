package com.zenribex.mls.event;

import com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult;

/** Bus event: the agents found in an MLS (all pages so far); null when the call failed. */
public class SearchAgentsByMLSIDEvent {
  private final HsSearchAgentsByMLSIDResult items;

  public SearchAgentsByMLSIDEvent(HsSearchAgentsByMLSIDResult items) {
    this.items = items;
  }

  public HsSearchAgentsByMLSIDResult getItems() {
    return items;
  }
}
