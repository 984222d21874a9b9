package com.zenribex.blackknight.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A saved search ("listing cart") of an MLS account at its vendor. */
public class ListingCartSavedSearchModel implements Serializable {
  @SerializedName("id") private String id;
  @SerializedName("name") private String name;
  @SerializedName("listingCount") private int listingCount;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public int getListingCount() {
    return listingCount;
  }
}
