package com.zenribex.snap.model;

import androidx.annotation.ColorRes;

import com.zenribex.citysnap.R;

/** A listing's market status, with the colour that marks it. */
public enum SListingStatus {
  ACTIVE(R.color.listing_active),
  CONTRACT(R.color.listing_contract),
  CLOSED(R.color.listing_closed);

  @ColorRes private final int colorResId;

  SListingStatus(int colorResId) {
    this.colorResId = colorResId;
  }

  public int getColorResId() {
    return colorResId;
  }
}
