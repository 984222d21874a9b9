package com.zenribex.snap.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The history rows of one listing of a property (or one event without a listing), newest first. */
public class HsPropertyHistoryGroup implements Serializable {
  @SerializedName("items") List<PropertyHistoryItem> items;
  @SerializedName("rental") boolean rental;
  /** 1: the group is shown to signed-in users only, as a prompt to sign in. */
  @SerializedName("callToAction") int callToAction;

  public List<PropertyHistoryItem> getItems() {
    return items;
  }

  public boolean isRental() {
    return rental;
  }

  public int getCallToAction() {
    return callToAction;
  }
}
