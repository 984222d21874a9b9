package com.zenribex.snap.model;

import com.zenribex.citysnap.R;

import java.util.EnumSet;
import java.util.Set;

/** What is special about a listing now, one bit each in the server's code. */
public enum SpecialFeature {
  OPEN_HOUSE(1, R.color.marker_purple),
  COMING_SOON(2, R.color.marker_yellow),
  BROKER_OPEN(4, R.color.marker_purple);

  private final int code;
  private final int colorResId;

  SpecialFeature(int code, int colorResId) {
    this.code = code;
    this.colorResId = colorResId;
  }

  public int getColorResId() {
    return colorResId;
  }

  /** The features whose bits are set (none for null). */
  public static Set<SpecialFeature> getSpecialFeaturesFromInteger(Integer bits) {
    Set<SpecialFeature> set = EnumSet.noneOf(SpecialFeature.class);
    for (SpecialFeature f : values()) {
      if (bits != null && (bits & f.code) != 0) set.add(f);
    }
    return set;
  }
}
