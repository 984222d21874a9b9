package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A listing of an agent on the map: where it is, which side(s) the agent had (bits 1 listing, 2 buyer) and the listing. */
public class HsListingMapDot implements Serializable {
  @SerializedName("lat") private double latitude;
  @SerializedName("lng") private double longitude;
  @SerializedName("role") private int role;
  @SerializedName("listingId") private Long listingId;

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public int getRole() {
    return role;
  }

  public Long getListingID() {
    return listingId;
  }
}
