package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.mls.api.model.HsUserValidationItem;

import java.io.Serializable;
import java.util.List;

/** The signed-in user's current state on the server: the validations still waiting for them. */
public class HsUserCurrentDetails implements Serializable {
  @SerializedName("pendingValidationItems") private List<HsUserValidationItem> pendingValidationItems;

  public List<HsUserValidationItem> getPendingValidationItems() {
    return pendingValidationItems;
  }
}
