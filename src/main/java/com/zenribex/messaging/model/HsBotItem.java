package com.zenribex.messaging.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.api.ImageSize;

import java.io.Serializable;

/** A bot the user can message. */
public class HsBotItem implements Serializable {
  @SerializedName("entityId") private String entityID;
  @SerializedName("photoUrl") private String photoUrl;

  public String getEntityID() {
    return entityID;
  }

  /** The bot's photo; null when the bot has no id or no photo. */
  public String getPhotoUrl(ImageSize size, String entityId) {
    return entityId == null || photoUrl == null ? null : photoUrl;
  }
}
