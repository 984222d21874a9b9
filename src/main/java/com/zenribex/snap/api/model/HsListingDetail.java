package com.zenribex.snap.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A listing's details as the server gives them. */
public class HsListingDetail implements Serializable {
  @SerializedName("listingId") Long listingId;
  @SerializedName("propertyAddressId") long propertyAddressId;
  @SerializedName("status") Integer status;
}
