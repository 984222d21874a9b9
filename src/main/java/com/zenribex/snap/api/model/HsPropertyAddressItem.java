package com.zenribex.snap.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A property with its address, as the server gives it. */
public class HsPropertyAddressItem implements Serializable {
  @SerializedName("address") private String address;

  public String getAddress() {
    return address;
  }
}
