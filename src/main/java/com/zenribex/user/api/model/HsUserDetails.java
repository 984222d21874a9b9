package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A user's details as the server gives them. */
public class HsUserDetails implements Serializable {
  @SerializedName("user") private HsUserDetailsDelegate user = new HsUserDetailsDelegate();
  @SerializedName("proAvailable") private boolean proAvailable;
  @SerializedName("verified") private boolean verified;
  @SerializedName("migration") private Migration migration;

  public HsUserDetailsDelegate delegate() {
    return user;
  }

  public boolean hasProAvailable() {
    return proAvailable;
  }

  public boolean isVerified() {
    return verified;
  }

  public String getEmail() {
    return user.getEmail();
  }

  public String getFirstName() {
    return user.getFirstName();
  }

  public Migration getMigration() {
    return migration;
  }

  /** The move to the other app that the server asks this user for. */
  public static class Migration implements Serializable {
    @SerializedName("blocker") private boolean blocker;
    @SerializedName("canEscape") private boolean canEscape;
    @SerializedName("redirectionDate") private String redirectionDate;

    public boolean isBlocker() {
      return blocker;
    }

    public boolean canEscape() {
      return canEscape;
    }

    public String getRedirectionDate() {
      return redirectionDate;
    }
  }

  @SerializedName("agent") private HsUserAgentDetails agent;
  @SerializedName("proPlusSubscription") private String proPlusSubscription;

  /** The user's agent details; null for users who are not agents. */
  public HsUserAgentDetails getDetailsAsAnAgent() {
    return agent;
  }

  /** Whether the user's Pro Plus subscription is running (the server says "Running"). */
  public boolean hasRunningProPlusSubscription() {
    return "Running".equals(proPlusSubscription);
  }

  @SerializedName("entityID") private Integer entityID;
  @SerializedName("entityType") private Byte entityType;

  public String getUserID() {
    return user.getId();
  }

  public Integer getEntityID() {
    return entityID;
  }

  public Byte getEntityType() {
    return entityType;
  }
}
