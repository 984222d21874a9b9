package com.zenribex.ads.subscriptionAd.api.model;

import com.google.gson.annotations.SerializedName;

/** A video the user made, stored on the server. */
public class HsEntityContent {
  @SerializedName("id") private String id;

  public String getId() {
    return id;
  }
}
