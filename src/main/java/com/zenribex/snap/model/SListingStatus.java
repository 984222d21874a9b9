package com.zenribex.snap.model;

import com.zenribex.citysnap.R;

import java.util.EnumSet;
import java.util.Set;

/** A listing's status, one bit each in the status integer the server sends. */
public enum SListingStatus {
  ACTIVE(1, R.color.status_active),
  CONTRACT(2, R.color.status_contract),
  CLOSED(4, R.color.status_closed);

  private final int statusCode;
  private final int colorResId;

  SListingStatus(int statusCode, int colorResId) {
    this.statusCode = statusCode;
    this.colorResId = colorResId;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public int getColorResId() {
    return colorResId;
  }

  /** The statuses whose bits are set; none for null. */
  public static Set<SListingStatus> getSetFromInteger(Integer bits) {
    Set<SListingStatus> set = EnumSet.noneOf(SListingStatus.class);
    for (SListingStatus s : values()) {
      if (bits != null && (bits & s.statusCode) != 0) set.add(s);
    }
    return set;
  }
}
