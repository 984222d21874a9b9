package com.zenribex.messaging.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.api.ImageSize;

/** A bot that takes part in conversations. */
public class HsBotItem {
  @SerializedName("entityId") private String entityId;
  @SerializedName("photoUrl") private String photoUrl;

  public String getEntityID() {
    return entityId;
  }

  /** The bot's photo in the size, or null when the bot with this id has none. */
  public String getPhotoUrl(ImageSize size, String entityId) {
    return photoUrl == null || entityId == null ? null : photoUrl.replace("{size}", size.getParam());
  }
}
