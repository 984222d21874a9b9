package com.zenribex.core.api.model;

import com.google.gson.annotations.SerializedName;

/** A satellite or Street View image of a place, as the server finds it. */
public class HsStaticImage {
  @SerializedName("url") private String url;

  public String getUrl() {
    return url;
  }
}
