package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;
import java.util.Set;

/** The user part of HsUserDetails: who the user is and what they may do. */
/** The user part of HsUserDetails: who the user is and what they may do (name, picture and email as HsUserItemDelegate). */
public class HsUserDetailsDelegate extends HsUserItemDelegate {
  public enum Permission { PAID_AGENT, AGENT, MLS_AGENT }

  @SerializedName("permissions") private Set<Permission> permissions;
  @SerializedName("askedForPreferredAreas") private boolean askedForPreferredAreas;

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

  @SerializedName("registered") private boolean registered = true;
  @SerializedName("verified") private boolean verified = true;
  @SerializedName("me") private boolean me;

  public boolean hasRegisteredAndVerified() {
    return registered && verified;
  }

  public boolean isRegisteredAndNotVerified() {
    return registered && !verified;
  }

  public boolean hasNotRegistered() {
    return !registered;
  }

  public boolean hasNotVerified() {
    return !verified;
  }

  /** Whether this is the signed-in user (the server says so). */
  public boolean isMe() {
    return me;
  }

  public String getFullName() {
    return ((getFirstName() == null ? "" : getFirstName()) + " " + (getLastName() == null ? "" : getLastName())).trim();
  }
}
