/*
 * Holds a link's text and target as the server sends them. Gson fills the two fields by their JSON
 * names, and the Parcelable code lets the pair be passed between Android components.
 */
package com.zenribex.core.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A link's text and where it goes. */
public class HsHyperLink implements Parcelable {
  @SerializedName("text") private String text;
  @SerializedName("url") private String url;

  public HsHyperLink(String text, String url) {
    this.text = text;
    this.url = url;
  }

  public String getText() {
    return text;
  }

  public String getUrl() {
    return url;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(text);
    dest.writeString(url);
  }

  public static final Creator<HsHyperLink> CREATOR = new Creator<HsHyperLink>() {
    @Override
    public HsHyperLink createFromParcel(Parcel in) {
      // Reads text and then url, the same order that writeToParcel writes them; a change to one
      // order without the other would swap the two fields.
      return new HsHyperLink(in.readString(), in.readString());
    }

    @Override
    public HsHyperLink[] newArray(int size) {
      return new HsHyperLink[size];
    }
  };
}
