package com.zenribex.snap.model;

import com.zenribex.citysnap.R;

import java.util.EnumSet;
import java.util.Set;

/** A listing's special features, one bit each in the features integer the server sends. */
public enum SpecialFeature {
  COMING_SOON(1, R.color.feature_coming_soon),
  OPEN_HOUSE(2, R.color.feature_open_house),
  BROKER_OPEN(4, R.color.feature_open_house);

  private final int bit;
  private final int colorResId;

  SpecialFeature(int bit, int colorResId) {
    this.bit = bit;
    this.colorResId = colorResId;
  }

  public int getColorResId() {
    return colorResId;
  }

  /** The features whose bits are set; none for null. */
  public static Set<SpecialFeature> getSpecialFeaturesFromInteger(Integer bits) {
    Set<SpecialFeature> set = EnumSet.noneOf(SpecialFeature.class);
    for (SpecialFeature f : values()) {
      if (bits != null && (bits & f.bit) != 0) set.add(f);
    }
    return set;
  }
}
