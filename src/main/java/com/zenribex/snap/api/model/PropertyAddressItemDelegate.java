/*
 * Serves an HsPropertyAddressItem to the screens. It reads the address, image and street-view flag
 * from the item itself, and the price, status, features and listing id from its nested listing.
 * Each listing value is guarded by its own null check on the listing.
 */
package com.zenribex.snap.api.model;

import com.zenribex.core.api.ImageSize;
import com.zenribex.snap.model.HasListingHeaderInfo;

import java.text.NumberFormat;
import java.util.List;

/** A property address item as the screens read it; the listing's values are null when it has none. */
public class PropertyAddressItemDelegate implements HasListingHeaderInfo {
  private final HsPropertyAddressItem item;

  public PropertyAddressItemDelegate(HsPropertyAddressItem item) {
    this.item = item;
  }

  public Integer getSListingStatus() {
    return item.listing == null ? null : item.listing.sListingStatus;
  }

  public Integer getSpecialFeature() {
    return item.listing == null ? null : item.listing.specialFeatures;
  }

  /**
   * The units under this address, as raw items; null when the server sends none.
   */
  public List<HsPropertyAddressItem> getProperties() {
    return item.properties;
  }

  @Override
  public Long getListingId() {
    return item.listing == null ? null : item.listing.id;
  }

  @Override
  public long getPropertyAddressId() {
    // The item's own id, not its listing's id.
    return item.id;
  }

  @Override
  public String getFullStreetAddress() {
    return item.fullStreetAddress;
  }

  @Override
  public String getCityStateZip() {
    return item.cityStateZip;
  }

  @Override
  public Integer getPriceInt() {
    return item.listing == null ? null : item.listing.price;
  }

  /** The price as text, e.g. " $650,000"; empty without a listing price. */
  public String getPrice() {
    if (getPriceInt() == null) return "";
    // Uses the device's default locale, so the currency symbol and grouping follow the device; for
    // example, 650000 in a US locale gives " $650,000".
    NumberFormat f = NumberFormat.getCurrencyInstance();
    f.setMaximumFractionDigits(0);
    return " " + f.format(getPriceInt());
  }

  @Override
  public String getImageUrl(ImageSize size) {
    // The size is ignored, so every size gets the same URL.
    return item.imageUrl;
  }

  @Override
  public boolean suppressGoogleStreetView() {
    return item.suppressStreetView;
  }
}
