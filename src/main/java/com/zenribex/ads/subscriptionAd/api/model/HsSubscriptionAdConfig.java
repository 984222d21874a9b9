package com.zenribex.ads.subscriptionAd.api.model;

import com.google.gson.annotations.SerializedName;

/** The user's subscription (video) ad set-up as the server gives it. */
public class HsSubscriptionAdConfig {
  @SerializedName("primarySubscriptionAd") private HsSubscriptionAd primarySubscriptionAd;
  @SerializedName("leadFormPreviewImageUrl") private String leadFormPreviewImageUrl;

  public HsSubscriptionAd getPrimarySubscriptionAd() {
    return primarySubscriptionAd;
  }

  public String getLeadFormPreviewImageUrl() {
    return leadFormPreviewImageUrl;
  }
}
