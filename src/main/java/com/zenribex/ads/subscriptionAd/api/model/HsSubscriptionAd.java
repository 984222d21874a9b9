package com.zenribex.ads.subscriptionAd.api.model;

import com.google.gson.annotations.SerializedName;

/** A subscription ad: its creative is a template slideshow (type 1) or the user's own video (type 2). */
public class HsSubscriptionAd {
  public static final int CREATIVE_TEMPLATE = 1;
  public static final int CREATIVE_ENTITY_CONTENT = 2;

  @SerializedName("creativeType") private int creativeType;
  @SerializedName("creativeTemplate") private HsCreativeTemplate creativeTemplate;
  @SerializedName("creativeEntityContent") private HsEntityContent creativeEntityContent;

  public int creativeType() {
    return creativeType;
  }

  public HsCreativeTemplate creativeTemplate() {
    return creativeTemplate;
  }

  public HsEntityContent creativeEntityContent() {
    return creativeEntityContent;
  }
}
