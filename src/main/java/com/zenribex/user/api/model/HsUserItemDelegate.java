package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.api.ImageSize;

import java.io.Serializable;

/** Another user as the server lists them: name, picture, contact and agent details. */
public class HsUserItemDelegate implements Serializable {
  @SerializedName("id") private String id;
  @SerializedName("firstName") private String firstName;
  @SerializedName("lastName") private String lastName;
  @SerializedName("imageUrl") private String imageUrl;
  @SerializedName("email") private String email;
  @SerializedName("phone") private HsPhoneNumber phone;
  @SerializedName("agentDetails") private HsAgentDetails agentDetails;

  /** The user's picture at a size the image server scales it to; null when they have none. */
  public String getImageUrl(ImageSize size) {
    return imageUrl == null || imageUrl.isEmpty() ? null : imageUrl + "?size=" + size.name().toLowerCase();
  }

  public String getDisplayName() {
    String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    return name.isEmpty() ? null : name;
  }

  /** The first letters of the first and last names, e.g. "DR"; null without a name. */
  public String getInitials() {
    String initials = (firstName == null || firstName.isEmpty() ? "" : firstName.substring(0, 1))
        + (lastName == null || lastName.isEmpty() ? "" : lastName.substring(0, 1));
    return initials.isEmpty() ? null : initials.toUpperCase();
  }

  public String getEmail() {
    return email;
  }

  public HsPhoneNumber getPhone() {
    return phone;
  }

  public HsAgentDetails getAgentDetails() {
    return agentDetails;
  }

  public String getId() {
    return id;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  /** A photo on this device: users from the server have none. */
  public android.net.Uri getPhotoUri() {
    return null;
  }
}
