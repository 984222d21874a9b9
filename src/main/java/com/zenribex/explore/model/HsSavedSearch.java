/*
 * An immutable saved search that can be put in a Bundle, as FragmentExplore's arguments do, and
 * rebuilt from the parcel in the same field order.
 */
package com.zenribex.explore.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A search the user saved: its name and the place it searches. */
public class HsSavedSearch implements Parcelable {
  private final String name;
  private final String query;

  public HsSavedSearch(String name, String query) {
    this.name = name;
    this.query = query;
  }

  public String getName() {
    return name;
  }

  public String getQuery() {
    return query;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(query);
  }

  public static final Creator<HsSavedSearch> CREATOR = new Creator<HsSavedSearch>() {
    @Override
    public HsSavedSearch createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so the first string read becomes name and the
      // second becomes query, matching writeToParcel.
      return new HsSavedSearch(in.readString(), in.readString());
    }

    @Override
    public HsSavedSearch[] newArray(int size) {
      return new HsSavedSearch[size];
    }
  };
}
