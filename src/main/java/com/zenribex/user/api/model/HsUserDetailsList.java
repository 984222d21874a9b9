/*
 * A page of HsUserDetails from Gson, seen through HasItems. The count, the list and each item all
 * come from the one items list.
 */
package com.zenribex.user.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.adapter.HasItems;

import java.util.ArrayList;
import java.util.List;

/** A list of users' details from the server. */
public class HsUserDetailsList implements HasItems<HsUserDetails> {
  /**
   * Starts empty, so getCount is 0 when the JSON has no items key.
   */
  @SerializedName("items") private List<HsUserDetails> items = new ArrayList<>();

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public List<HsUserDetails> getList() {
    return items;
  }

  @Override
  public HsUserDetails getItem(int position) {
    return items.get(position);
  }
}
