package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user's details as an agent. */
public class HsUserAgentDetails implements Serializable {
  @SerializedName("urlName") private String urlName;

  /** The agent's name in the address of their public page. */
  public String getURLName() {
    return urlName;
  }
}
