package com.zenribex.mls.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An email address or phone that waits to be confirmed (or can confirm an agent). */
public class HsUserValidationItem implements Serializable {
  @SerializedName("id") Integer id;
  @SerializedName("text") String text;
  @SerializedName("status") Integer status;
  @SerializedName("phoneForSMS") boolean phoneForSMS;

  public HsUserValidationItemDelegate delegate() {
    return new HsUserValidationItemDelegate(this);
  }
}
