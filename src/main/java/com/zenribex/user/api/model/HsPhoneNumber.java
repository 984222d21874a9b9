package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A phone number as the user typed it. */
public class HsPhoneNumber implements Serializable {
  @SerializedName("number") private String number;

  /** The number as a dialer takes it: its digits, and a leading + if it has one. */
  public String toDialerNumber() {
    String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
    return number != null && number.trim().startsWith("+") ? "+" + digits : digits;
  }
}
