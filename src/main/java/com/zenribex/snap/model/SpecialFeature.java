package com.zenribex.snap.model;

import com.zenribex.citysnap.R;

/** A listing's special feature, with the colour its marker is drawn in. */
public enum SpecialFeature {
  COMING_SOON(R.color.feature_coming_soon),
  OPEN_HOUSE(R.color.feature_open_house),
  BROKER_OPEN(R.color.feature_open_house);

  private final int colorResId;

  SpecialFeature(int colorResId) {
    this.colorResId = colorResId;
  }

  public int getColorResId() {
    return colorResId;
  }
}
