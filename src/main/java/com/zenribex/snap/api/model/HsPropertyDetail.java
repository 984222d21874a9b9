package com.zenribex.snap.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A property (an address without a listing on show) as the server details it, with its history. */
public class HsPropertyDetail implements Serializable {
  @SerializedName("id") long id;
  @SerializedName("propertyAddressId") long propertyAddressId;
  @SerializedName("fullStreetAddress") String fullStreetAddress;
  @SerializedName("cityStateZip") String cityStateZip;
  @SerializedName("followed") boolean followed;
  @SerializedName("history") List<HsPropertyHistoryGroup> history;
}
