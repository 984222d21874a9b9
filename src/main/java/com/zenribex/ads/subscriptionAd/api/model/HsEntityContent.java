package com.zenribex.ads.subscriptionAd.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A piece of the agent's content (a video) kept on the server. */
public class HsEntityContent implements Serializable {
  @SerializedName("id") private String id;

  public String getId() {
    return id;
  }
}
