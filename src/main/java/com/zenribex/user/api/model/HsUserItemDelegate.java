package com.zenribex.user.api.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.api.ImageSize;

import java.io.Serializable;

/** A user as lists and avatars show them: name, photo (on the server or on this device) or initials, contact and agent details. */
public class HsUserItemDelegate implements Serializable {
  @SerializedName("id") private String id;
  @SerializedName("firstName") private String firstName;
  @SerializedName("lastName") private String lastName;
  @SerializedName("photoUrl") private String photoUrl;
  @SerializedName("photoUri") private String photoUri;
  @SerializedName("email") private String email;
  @SerializedName("phone") private HsPhoneNumber phone;
  @SerializedName("agentDetails") private HsAgentDetails agentDetails;

  public String getId() {
    return id;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  /** The photo in the size ("{size}" in the stored URL), or null when the user has none. */
  public String getImageUrl(ImageSize size) {
    return photoUrl == null || photoUrl.isEmpty() ? null : photoUrl.replace("{size}", size.getParam());
  }

  /** A photo on this device, e.g. one just picked and not uploaded yet. */
  public Uri getPhotoUri() {
    return photoUri == null ? null : Uri.parse(photoUri);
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

  /** The agent's details (office); null for a user who is not an agent. */
  public HsAgentDetails getAgentDetails() {
    return agentDetails;
  }
}
