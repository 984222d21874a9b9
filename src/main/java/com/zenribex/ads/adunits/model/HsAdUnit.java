/*
 * Gson fills the four string fields from the JSON keys named in their annotations, and being
 * Serializable lets a unit travel as an intent extra to PopupAdUnitActivity.
 */
package com.zenribex.ads.adunits.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An ad the server serves for a placement. */
public class HsAdUnit implements Serializable {
  @SerializedName("id") private String id;
  @SerializedName("title") private String title;
  @SerializedName("body") private String body;
  @SerializedName("imageUrl") private String imageUrl;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getBody() {
    return body;
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
