package com.zenribex.snap.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A property (an address, with its current listing if any) as the server gives it. */
public class HsPropertyAddressItem implements Serializable {
  @SerializedName("id") long propertyAddressId;
  @SerializedName("listingId") Long listingId;
  @SerializedName("address") String fullStreetAddress;
  @SerializedName("cityStateZip") String cityStateZip;
  @SerializedName("price") Long price;
  @SerializedName("status") Integer status;
  @SerializedName("specialFeature") int specialFeature;
  @SerializedName("photoUrl") String photoUrl;

  public PropertyAddressItemDelegate delegate() {
    return new PropertyAddressItemDelegate(this);
  }

  public Long getListingID() {
    return listingId;
  }
}
