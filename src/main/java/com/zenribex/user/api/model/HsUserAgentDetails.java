package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What the server keeps of a user who is an agent. */
public class HsUserAgentDetails implements Serializable {
  @SerializedName("urlName") private String urlName;
  @SerializedName("officeId") private String officeId;

  /** The name in the agent's public web address. */
  public String getURLName() {
    return urlName;
  }

  public String getOfficeId() {
    return officeId;
  }
}
