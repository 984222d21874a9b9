package com.zenribex.agent.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.snap.api.model.HsPropertyAddressItem;
import com.zenribex.user.api.model.HsListingMapDot;

import java.util.ArrayList;

/** An agent's listings on the map: the dots and, at the same index, their properties. */
public class HsAgentMapDots {
  @SerializedName("dots") private ArrayList<HsListingMapDot> dots = new ArrayList<>();
  @SerializedName("properties") private ArrayList<HsPropertyAddressItem> properties = new ArrayList<>();

  public ArrayList<HsListingMapDot> getDots() {
    return dots;
  }

  public ArrayList<HsPropertyAddressItem> getProperties() {
    return properties;
  }
}
