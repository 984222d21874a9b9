/*
 * Data for one MLS account row. Gson fills it from JSON, and Parcelable lets it pass between
 * screens. Both the Gson keys and the parcel order cover the same five fields.
 */
package com.zenribex.explore.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One of the user's MLS accounts at an outside MLS vendor, as a row shows it. */
public class MLSAccountRowViewData implements Parcelable {
  /**
   * Gson fills these fields from the named JSON keys; a missing key leaves null, or 0 for id.
   */
  @SerializedName("id") private long id;
  @SerializedName("vendorType") private String vendorType;
  @SerializedName("vendorFeatureType") private String vendorFeatureType;
  @SerializedName("vendorFeatureTypeDescription") private String vendorFeatureTypeDescription;
  @SerializedName("logoUrlLarge") private String logoUrlLarge;

  /**
   * A no-argument constructor that Gson can call before it sets the fields by reflection.
   */
  public MLSAccountRowViewData() {
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
   * the other shifts every field that follows.
   */
  protected MLSAccountRowViewData(Parcel in) {
    id = in.readLong();
    vendorType = in.readString();
    vendorFeatureType = in.readString();
    vendorFeatureTypeDescription = in.readString();
    logoUrlLarge = in.readString();
  }

  /**
   * Parcelable requires this static CREATOR field, which Android uses to rebuild instances from a
   * parcel.
   */
  public static final Creator<MLSAccountRowViewData> CREATOR = new Creator<MLSAccountRowViewData>() {
    @Override
    public MLSAccountRowViewData createFromParcel(Parcel in) {
      return new MLSAccountRowViewData(in);
    }

    @Override
    public MLSAccountRowViewData[] newArray(int size) {
      return new MLSAccountRowViewData[size];
    }
  };

  public long getId() {
    return id;
  }

  /** The vendor, e.g. "Paragon". */
  public String getVendorType() {
    return vendorType;
  }

  /** What the account offers, e.g. "listing carts". */
  public String getVendorFeatureType() {
    return vendorFeatureType;
  }

  public String getVendorFeatureTypeDescription() {
    return vendorFeatureTypeDescription;
  }

  public String getLogoUrlLarge() {
    return logoUrlLarge;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(vendorType);
    dest.writeString(vendorFeatureType);
    dest.writeString(vendorFeatureTypeDescription);
    dest.writeString(logoUrlLarge);
  }
}
