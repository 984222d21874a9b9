package com.zenribex.mls.event;

import com.zenribex.mls.api.model.HsMlsGetValidationItemsForAgentResult;

/** Bus event: how an agent can be validated; null when the call failed. */
public class GetValidationItemsForAgentEvent {
  private final HsMlsGetValidationItemsForAgentResult items;

  public GetValidationItemsForAgentEvent(HsMlsGetValidationItemsForAgentResult items) {
    this.items = items;
  }

  public HsMlsGetValidationItemsForAgentResult getItems() {
    return items;
  }
}
