package com.zenribex.agent.model;

import com.google.gson.annotations.SerializedName;

/** The server's answer to a tracked interaction: how many the listing has of that kind. */
public class HsTrackUserEventResult {
  @SerializedName("count") private int count;

  public int getCount() {
    return count;
  }
}
