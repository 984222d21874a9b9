package com.zenribex.snap.model;

import com.zenribex.citysnap.R;

/** A listing's status, with the colour its marker is drawn in. */
public enum SListingStatus {
  ACTIVE(R.color.status_active),
  CONTRACT(R.color.status_contract),
  CLOSED(R.color.status_closed);

  private final int colorResId;

  SListingStatus(int colorResId) {
    this.colorResId = colorResId;
  }

  public int getColorResId() {
    return colorResId;
  }
}
