package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.agent.api.model.HsAgentOfficeItem;

import java.io.Serializable;

/** An agent user's details: the office the agent works in. */
public class HsAgentDetails implements Serializable {
  @SerializedName("office") private HsAgentOfficeItem office;

  public HsAgentOfficeItem getOffice() {
    return office;
  }
}
