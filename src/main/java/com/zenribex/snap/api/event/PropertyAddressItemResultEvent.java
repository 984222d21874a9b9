package com.zenribex.snap.api.event;

import com.zenribex.snap.api.model.HsPropertyAddressItem;

/** A property looked up on the server (on the bus). */
public class PropertyAddressItemResultEvent {
  private final HsPropertyAddressItem propertyAddressItem;

  public PropertyAddressItemResultEvent(HsPropertyAddressItem propertyAddressItem) {
    this.propertyAddressItem = propertyAddressItem;
  }

  public HsPropertyAddressItem getPropertyAddressItem() {
    return propertyAddressItem;
  }
}
