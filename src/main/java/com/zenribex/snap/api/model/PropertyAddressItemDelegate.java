package com.zenribex.snap.api.model;

import com.zenribex.core.api.ImageSize;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

/** A property as screens show it. */
public class PropertyAddressItemDelegate implements Serializable {
  private final HsPropertyAddressItem item;

  public PropertyAddressItemDelegate(HsPropertyAddressItem item) {
    this.item = item;
  }

  public long getPropertyAddressId() {
    return item.propertyAddressId;
  }

  public String getFullStreetAddress() {
    return item.fullStreetAddress;
  }

  public String getCityStateZip() {
    return item.cityStateZip;
  }

  /** The price as "$650,000"; empty when the property has no price. */
  public String getPrice() {
    return item.price == null ? "" : "$" + NumberFormat.getIntegerInstance(Locale.US).format(item.price);
  }

  /** The photo in the size ("{size}" in the stored URL), or null. */
  public String getImageUrl(ImageSize size) {
    return item.photoUrl == null ? null : item.photoUrl.replace("{size}", size.getParam());
  }

  /** The listing status bits (SListingStatus), or null when not listed. */
  public Integer getSListingStatus() {
    return item.status;
  }

  /** The special feature bits (SpecialFeature). */
  public int getSpecialFeature() {
    return item.specialFeature;
  }
}
