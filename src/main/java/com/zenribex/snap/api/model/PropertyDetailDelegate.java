package com.zenribex.snap.api.model;

import com.zenribex.snap.model.HasListingHistory;

import java.util.List;

/** A property detail as the screens read it. */
public class PropertyDetailDelegate implements HasListingHistory {
  private final HsPropertyDetail detail;

  public PropertyDetailDelegate(HsPropertyDetail detail) {
    this.detail = detail;
  }

  /** The property's id; no listing has it, so every listing row of its history is another listing. */
  public long getId() {
    return detail.id;
  }

  public long getPropertyId() {
    return detail.id;
  }

  public long getPropertyAddressId() {
    return detail.propertyAddressId;
  }

  public String getFullStreetAddress() {
    return detail.fullStreetAddress;
  }

  public String getCityStateZip() {
    return detail.cityStateZip;
  }

  @Override
  public boolean isFollowed() {
    return detail.followed;
  }

  public void setFollowed(boolean followed) {
    detail.followed = followed;
  }

  @Override
  public List<HsPropertyHistoryGroup> getHistory2() {
    return detail.history;
  }
}
