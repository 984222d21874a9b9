/*
 * Carries three campaign strings that Gson fills from JSON and that can pass between screens as a
 * Parcelable. writeToParcel and createFromParcel must keep the same order: campaign, source,
 * medium.
 */
package com.zenribex.ads.subscriptionAd.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** The campaign that brought the user to the ads screens. */
public class HsUtm implements Parcelable {
  @SerializedName("campaign") private String campaign;
  @SerializedName("source") private String source;
  @SerializedName("medium") private String medium;

  public HsUtm(String campaign, String source, String medium) {
    this.campaign = campaign;
    this.source = source;
    this.medium = medium;
  }

  public String getCampaign() {
    return campaign;
  }

  public String getSource() {
    return source;
  }

  public String getMedium() {
    return medium;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(campaign);
    dest.writeString(source);
    dest.writeString(medium);
  }

  /**
   * Android looks up this static field, which must be named CREATOR, to rebuild the object from a
   * Parcel.
   */
  public static final Creator<HsUtm> CREATOR = new Creator<HsUtm>() {
    @Override
    public HsUtm createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so the three reads fill campaign, source and
      // medium in the order they were written.
      return new HsUtm(in.readString(), in.readString(), in.readString());
    }

    @Override
    public HsUtm[] newArray(int size) {
      return new HsUtm[size];
    }
  };
}
