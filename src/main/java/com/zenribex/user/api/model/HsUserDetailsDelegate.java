package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

/** The user part of HsUserDetails: who the user is and what they may do. */
public class HsUserDetailsDelegate implements Serializable {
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

  @SerializedName("agentDetails") private HsAgentDetails agentDetails;

  /** The agent's details (office); null for a user who is not an agent. */
  public HsAgentDetails getAgentDetails() {
    return agentDetails;
  }
}
