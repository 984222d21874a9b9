package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user as the server lists them. */
public class HsUserItemDelegate implements Serializable {
  @SerializedName("id") private String id;
  @SerializedName("firstName") private String firstName;
  @SerializedName("lastName") private String lastName;
  @SerializedName("email") private String email;
  @SerializedName("agentDetails") private HsUserAgentDetails agentDetails;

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

  public String getDisplayName() {
    String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    return name.isEmpty() ? null : name;
  }

  /** The user's agent details; null when they are not an agent. */
  public HsUserAgentDetails getAgentDetails() {
    return agentDetails;
  }
}
