package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.agent.api.model.HsAgentOfficeItem;

import java.io.Serializable;

/** What the server knows of a user who is an agent: the office the agent works in. */
public class HsAgentDetails implements Serializable {
  @SerializedName("office") private HsAgentOfficeItem office;
  @SerializedName("officeName") private String officeName;

  public HsAgentOfficeItem getOffice() {
    return office;
  }

  public String getOfficeName() {
    return officeName;
  }
}
