package com.zenribex.mls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An MLS (a listing service of a region) as the server lists it. */
public class HsMlsItem implements Serializable {
  @SerializedName("id") Long id;
  @SerializedName("shortName") String shortName;
  @SerializedName("name") String name;
  @SerializedName("state") String state;
  @SerializedName("allowAgentClaimProcess") boolean allowAgentClaimProcess;

  public String getState() {
    return state;
  }

  /** The MLS's own data; null for a section header. */
  public HsMlsItemDelegate delegate() {
    return new HsMlsItemDelegate(this);
  }

  /** The text a row shows and the search matches. */
  public String getTitle() {
    return shortName + " - " + name;
  }

  @Override
  public String toString() {
    return shortName;
  }
}
