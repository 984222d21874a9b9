package com.zenribex.mls.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.adapter.HasItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The agents of one MLS that match a search, page after page. */
public class HsSearchAgentsByMLSIDResult implements HasItems<HsSearchAgentsByMLSIDResult.Agent>, Serializable {
  @SerializedName("items") private List<Agent> items = new ArrayList<>();

  /** An agent of the MLS, with the entity the validation methods are asked for. */
  public static class Agent implements Serializable {
    @SerializedName("entityType") private Byte entityType;
    @SerializedName("entityID") private Integer entityID;
    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName") private String lastName;
    @SerializedName("officeName") private String officeName;

    public Byte getEntityType() {
      return entityType;
    }

    public Integer getEntityID() {
      return entityID;
    }

    public String getFullName() {
      return firstName + " " + lastName;
    }

    public String getOfficeName() {
      return officeName;
    }
  }

  /** This page's agents after the ones already held. */
  public HsSearchAgentsByMLSIDResult after(HsSearchAgentsByMLSIDResult previous) {
    if (previous != null) {
      items.addAll(0, previous.items);
    }
    return this;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public List<Agent> getList() {
    return items;
  }

  @Override
  public Agent getItem(int position) {
    return items.get(position);
  }
}
