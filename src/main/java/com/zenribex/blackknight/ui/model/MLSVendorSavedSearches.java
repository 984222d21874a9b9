package com.zenribex.blackknight.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The server's answer about an MLS account: signed in to its vendor or not, and its saved searches. */
public class MLSVendorSavedSearches {
  @SerializedName("signedIn") private boolean signedIn;
  @SerializedName("message") private String message;
  @SerializedName("savedSearches") private List<ListingCartSavedSearchModel> savedSearches = new ArrayList<>();

  public boolean isSignedIn() {
    return signedIn;
  }

  /** Why a sign-in failed. */
  public String getMessage() {
    return message;
  }

  public List<ListingCartSavedSearchModel> getSavedSearches() {
    return savedSearches;
  }
}
