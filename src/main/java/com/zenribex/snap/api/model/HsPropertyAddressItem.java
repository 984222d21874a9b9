package com.zenribex.snap.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A property address as search and map results give it: where it is, its listing if any, and its units. */
public class HsPropertyAddressItem implements Serializable {
  /** The listing on a property address: its id, price and status and feature bits. */
  public static class Listing implements Serializable {
    @SerializedName("id") long id;
    @SerializedName("price") Integer price;
    @SerializedName("sListingStatus") Integer sListingStatus;
    @SerializedName("specialFeatures") Integer specialFeatures;

    public long getId() {
      return id;
    }

    public Integer getSListingStatus() {
      return sListingStatus;
    }

    public Integer getSpecialFeatures() {
      return specialFeatures;
    }
  }

  @SerializedName("id") long id;
  @SerializedName("fullStreetAddress") String fullStreetAddress;
  @SerializedName("cityStateZip") String cityStateZip;
  @SerializedName("imageUrl") String imageUrl;
  @SerializedName("suppressStreetView") boolean suppressStreetView;
  @SerializedName("listing") Listing listing;
  @SerializedName("properties") List<HsPropertyAddressItem> properties;

  public Listing getListing() {
    return listing;
  }

  public PropertyAddressItemDelegate delegate() {
    return new PropertyAddressItemDelegate(this);
  }

  /** The id of the property's listing, or null when it is not listed. */
  public Long getListingID() {
    return listing == null ? null : listing.id;
  }
}
