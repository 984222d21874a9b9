package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The user's current ad subscriptions and rights, as the server gives them. */
public class HsUserCurrentDetails implements Serializable {
  @SerializedName("runningSubscriptionAd") private boolean runningSubscriptionAd;
  @SerializedName("canBuyListingAd") private boolean canBuyListingAd;

  public boolean hasRunningSubcriptionAd() {
    return runningSubscriptionAd;
  }

  public boolean canBuyListingAd() {
    return canBuyListingAd;
  }
}
