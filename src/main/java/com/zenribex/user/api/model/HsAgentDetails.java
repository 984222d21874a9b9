package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the server knows of a user who is an agent. */
public class HsAgentDetails implements Serializable {
  @SerializedName("officeName") private String officeName;

  public String getOfficeName() {
    return officeName;
  }
}
