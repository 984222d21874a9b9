package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import android.net.Uri;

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

  public String getFullName() {
    return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
  }

  /** The photo in the size ("{size}" in the stored URL), or null when the user has none. */
  @Override
  public String getImageUrl(ImageSize size) {
    return photoUrl == null || photoUrl.isEmpty() ? null : photoUrl.replace("{size}", size.getParam());
  }

  /** A photo on this device: users from the server have none. */
  @Override
  public Uri getPhotoUri() {
    return null;
  }

  @Override
  public String getInitials() {
    String i = (firstName == null || firstName.isEmpty() ? "" : firstName.substring(0, 1))
        + (lastName == null || lastName.isEmpty() ? "" : lastName.substring(0, 1));
    return i.isEmpty() ? null : i.toUpperCase();
  }
}
