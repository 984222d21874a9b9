/*
 * Wraps one HsListingDetail and serves its fields through the header, history and history-summary
 * interfaces. It converts where an interface needs another type: epoch-millisecond Longs become
 * Date, the status integer becomes a set of SListingStatus, and the features integer becomes a set
 * of SpecialFeature. Most getters pass the field through unchanged.
 */
package com.zenribex.snap.api.model;

import com.zenribex.core.api.ImageSize;
import com.zenribex.snap.model.HasListingHeaderInfo;
import com.zenribex.snap.model.HasListingHistory;
import com.zenribex.snap.model.SListingStatus;
import com.zenribex.snap.model.SpecialFeature;
import com.zenribex.snap.view.viewendpoint.ViewEndpointHistory;

import java.util.Date;
import java.util.List;
import java.util.Set;

/** A listing detail as the screens read it. Following changes the detail itself, so the store's copy follows too. */
public class ListingDetailDelegate implements HasListingHeaderInfo, HasListingHistory, ViewEndpointHistory.HasHistorySummaryData {
  private final HsListingDetail detail;

  public ListingDetailDelegate(HsListingDetail detail) {
    this.detail = detail;
  }

  /**
   * Unboxes detail.id, so a detail without an id throws NullPointerException here, while
   * getListingId returns that null.
   */
  public long getId() {
    return detail.id;
  }

  @Override
  public Long getListingId() {
    return detail.id;
  }

  public long getPropertyId() {
    return detail.propertyId;
  }

  @Override
  public long getPropertyAddressId() {
    return detail.propertyAddressId;
  }

  public Integer getSListingStatus() {
    return detail.sListingStatus;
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

  /**
   * The size is ignored, so every size gets the same URL.
   */
  @Override
  public String getImageUrl(ImageSize size) {
    return detail.imageUrl;
  }

  @Override
  public boolean suppressGoogleStreetView() {
    // Always false, because a listing detail has no street-view field to read.
    return false;
  }

  @Override
  public String getFullStreetAddress() {
    return detail.fullStreetAddress;
  }

  @Override
  public String getCityStateZip() {
    return detail.cityStateZip;
  }

  @Override
  public Integer getPriceInt() {
    return detail.price;
  }

  @Override
  public Date getListDate() {
    // A null listDate gives null rather than a Date at the epoch; the close date below works the
    // same way.
    return detail.listDate == null ? null : new Date(detail.listDate);
  }

  @Override
  public Set<SListingStatus> getSListingStatusSet() {
    // A null status gives null, not an empty set.
    return detail.sListingStatus == null ? null : SListingStatus.getSetFromInteger(detail.sListingStatus);
  }

  @Override
  public Date getCloseDate() {
    return detail.closeDate == null ? null : new Date(detail.closeDate);
  }

  @Override
  public Integer getDaysOnMarket() {
    return detail.daysOnMarket;
  }

  @Override
  public Boolean showDaysOnZenribex() {
    // Autoboxes a primitive, so it is never null; the same holds for suppressDaysOnMarket.
    return detail.showDaysOnZenribex;
  }

  @Override
  public Boolean suppressDaysOnMarket() {
    return detail.suppressDaysOnMarket;
  }

  @Override
  public Integer getOriginalPrice() {
    return detail.originalPrice;
  }

  @Override
  public Set<SpecialFeature> getSpecialFeatureSet() {
    return SpecialFeature.getSpecialFeaturesFromInteger(detail.specialFeatures);
  }
}
