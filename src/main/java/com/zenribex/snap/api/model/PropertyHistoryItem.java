package com.zenribex.snap.api.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.citysnap.R;

import java.io.Serializable;
import java.util.Date;

/** One row of a property's history: when, at what price, what happened, and its place in its listing's group. */
public class PropertyHistoryItem implements Serializable {
  public enum GroupLocation { Beginning, Middle, End, Standalone }

  @SerializedName("date") Long date;
  @SerializedName("price") Integer price;
  @SerializedName("event") String event;
  @SerializedName("listingID") long listingID;
  @SerializedName("groupLocation") GroupLocation groupLocation;
  @SerializedName("soldEventToBold") boolean soldEventToBold;

  public Date getDate() {
    return date == null ? null : new Date(date);
  }

  public Integer getPrice() {
    return price;
  }

  public String getEvent() {
    return event;
  }

  public long getListingID() {
    return listingID;
  }

  public GroupLocation getGroupLocation() {
    return groupLocation;
  }

  public boolean isSoldEventToBold() {
    return soldEventToBold;
  }

  /** The connector's colour: the shown listing's rows stand out from the other listings' rows. */
  public int getTintColor(ListingDetailDelegate shown) {
    return shown != null && shown.getId() == listingID ? R.color.history_connector_current : R.color.history_connector_other;
  }
}
