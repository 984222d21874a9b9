package com.zenribex.user.api.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.api.ImageSize;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

/** The user part of HsUserDetails: who the user is and what they may do. */
public class HsUserDetailsDelegate implements Serializable, HsUserItemDelegate {
  public enum Permission { PAID_AGENT, AGENT, MLS_AGENT }

  @SerializedName("id") private String id;
  @SerializedName("firstName") private String firstName;
  @SerializedName("lastName") private String lastName;
  @SerializedName("email") private String email;
  @SerializedName("permissions") private Set<Permission> permissions;
  @SerializedName("askedForPreferredAreas") private boolean askedForPreferredAreas;

  public String getId() {
    return id;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getEmail() {
    return email;
  }

  public Set<Permission> getPermissions() {
    return permissions == null ? EnumSet.noneOf(Permission.class) : permissions;
  }

  public boolean isPaidAgent() {
    return getPermissions().contains(Permission.PAID_AGENT);
  }

  public boolean isAgent() {
    return getPermissions().contains(Permission.AGENT) || isPaidAgent();
  }

  public boolean hasNotBeenAskedForPreferredAreas() {
    return !askedForPreferredAreas;
  }

  @SerializedName("photoUrl") private String photoUrl;
  @SerializedName("photoUri") private String photoUri;
  @SerializedName("phone") private String phone;

  @Override
  public String getImageUrl(ImageSize size) {
    return photoUrl;
  }

  @Override
  public Uri getPhotoUri() {
    return photoUri == null ? null : Uri.parse(photoUri);
  }

  /** The first letters of the first and last names, upper case; null when there are none. */
  @Override
  public String getInitials() {
    String initials = (firstName == null || firstName.isEmpty() ? "" : firstName.substring(0, 1))
        + (lastName == null || lastName.isEmpty() ? "" : lastName.substring(0, 1));
    return initials.isEmpty() ? null : initials.toUpperCase();
  }

  @Override
  public String getDisplayName() {
    return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
  }

  @Override
  public String getPhone() {
    return phone;
  }
}
