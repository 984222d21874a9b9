/*
 * Gson fills these package-private fields from the server's keys. ListingDetailDelegate, in the
 * same package, reads them directly and writes followed, so only id has a getter here.
 */
package com.zenribex.snap.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A listing as the server details it: address, prices, status bits, dates (epoch ms) and its property's history. */
public class HsListingDetail implements Serializable {
  /**
   * Boxed, so a missing id stays null, while the primitive ids below default to 0.
   */
  @SerializedName("id") Long id;
  @SerializedName("propertyId") long propertyId;
  @SerializedName("propertyAddressId") long propertyAddressId;
  @SerializedName("fullStreetAddress") String fullStreetAddress;
  @SerializedName("cityStateZip") String cityStateZip;
  @SerializedName("imageUrl") String imageUrl;
  @SerializedName("price") Integer price;
  @SerializedName("originalPrice") Integer originalPrice;
  /**
   * A bit set that the delegate decodes with SListingStatus.getSetFromInteger.
   */
  @SerializedName("sListingStatus") Integer sListingStatus;
  @SerializedName("specialFeatures") Integer specialFeatures;
  /**
   * Epoch milliseconds or null; the delegate turns non-null values into Date.
   */
  @SerializedName("listDate") Long listDate;
  @SerializedName("closeDate") Long closeDate;
  @SerializedName("daysOnMarket") Integer daysOnMarket;
  @SerializedName("showDaysOnZenribex") boolean showDaysOnZenribex;
  @SerializedName("suppressDaysOnMarket") boolean suppressDaysOnMarket;
  @SerializedName("followed") boolean followed;
  @SerializedName("history") List<HsPropertyHistoryGroup> history;

  public Long getId() {
    return id;
  }
}
