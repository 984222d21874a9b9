package com.zenribex.mls.api.model;

/** The parts of a validation item the screens show. */
public class HsUserValidationItemDelegate {
  /** Status bit: a code was sent that the user types in. */
  public static final int STATUS_HAS_PIN = 4;

  private final HsUserValidationItem item;

  HsUserValidationItemDelegate(HsUserValidationItem item) {
    this.item = item;
  }

  public Integer getID() {
    return item.id;
  }

  /** The address or number, partly hidden. */
  public String getText() {
    return item.text;
  }

  public Integer getStatus() {
    return item.status == null ? 0 : item.status;
  }

  public boolean isPhoneForSMS() {
    return item.phoneForSMS;
  }
}
