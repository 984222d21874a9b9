package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.mls.api.model.HsUserValidationItem;

import java.io.Serializable;
import java.util.List;

/** The signed-in user's current state on the server: the validations still waiting for them, their ad subscriptions and rights. */
public class HsUserCurrentDetails implements Serializable {
  @SerializedName("pendingValidationItems") private List<HsUserValidationItem> pendingValidationItems;
  @SerializedName("runningSubscriptionAd") private boolean runningSubscriptionAd;
  @SerializedName("canBuyListingAd") private boolean canBuyListingAd;

  public List<HsUserValidationItem> getPendingValidationItems() {
    return pendingValidationItems;
  }

  public boolean hasRunningSubcriptionAd() {
    return runningSubscriptionAd;
  }

  public boolean canBuyListingAd() {
    return canBuyListingAd;
  }
}
