/*
 * Carries a purchase's terms text and its list of document links from the server's JSON, and
 * flattens both into a Parcel so the terms can be handed to another screen. Each link in the list
 * is written and read through HsHyperLink's own parcel code.
 */
package com.zenribex.core.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** Terms a purchase comes with: their text and links to the full documents. */
public class HsLegalTerms implements Parcelable {
  @SerializedName("description") private String description;
  @SerializedName("hyperLinks") private List<HsHyperLink> hyperLinks = new ArrayList<>();

  public HsLegalTerms(String description, List<HsHyperLink> hyperLinks) {
    this.description = description;
    this.hyperLinks = hyperLinks;
  }

  public String getDescription() {
    return description;
  }

  public List<HsHyperLink> getHyperLinks() {
    return hyperLinks;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(description);
    dest.writeTypedList(hyperLinks);
  }

  public static final Creator<HsLegalTerms> CREATOR = new Creator<HsLegalTerms>() {
    @Override
    public HsLegalTerms createFromParcel(Parcel in) {
      // Reads the description first and then rebuilds the list with HsHyperLink.CREATOR, matching
      // writeToParcel; a null list written there comes back as null, not as an empty list.
      return new HsLegalTerms(in.readString(), in.createTypedArrayList(HsHyperLink.CREATOR));
    }

    @Override
    public HsLegalTerms[] newArray(int size) {
      return new HsLegalTerms[size];
    }
  };
}
