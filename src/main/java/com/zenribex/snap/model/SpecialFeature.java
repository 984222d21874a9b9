package com.zenribex.snap.model;

import androidx.annotation.ColorRes;

import com.zenribex.citysnap.R;

/** A listing's special event, with the colour that marks it. */
public enum SpecialFeature {
  COMING_SOON(R.color.listing_coming_soon),
  OPEN_HOUSE(R.color.listing_open_house),
  BROKER_OPEN(R.color.listing_open_house);

  @ColorRes private final int colorResId;

  SpecialFeature(int colorResId) {
    this.colorResId = colorResId;
  }

  public int getColorResId() {
    return colorResId;
  }
}
