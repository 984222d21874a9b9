package com.zenribex.messaging.model;

import com.google.gson.annotations.SerializedName;

/** A conversation of the user's, with its last message. */
public class HsConversation {
  @SerializedName("title") private String title;
  @SerializedName("lastMessage") private String lastMessage;

  public String getTitle() {
    return title;
  }

  public String getLastMessage() {
    return lastMessage;
  }
}
