/*
 * Gson model of a map area. It is Serializable so that lists of areas can travel in Bundle
 * arguments, as the "areas" argument of FragmentExploreSearchList does.
 */
package com.zenribex.explore.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An area of the map the server knows, with what it has on offer. */
public class HSAreaItem implements Serializable {
  /**
   * Gson fills these fields from the JSON keys named in SerializedName. A key missing from the
   * response leaves the field at its Java default: null, false or 0.
   */
  @SerializedName("id") private String id;
  @SerializedName("name") private String name;
  @SerializedName("mlsRentals") private boolean mlsRentals;
  @SerializedName("forSaleCount") private int forSaleCount;
  @SerializedName("forRentCount") private int forRentCount;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public boolean hasMLSRentals() {
    return mlsRentals;
  }

  public int getForSaleCount() {
    return forSaleCount;
  }

  public int getForRentCount() {
    return forRentCount;
  }

  public static final int ZIP_CODE_TYPE = 3;
  /**
   * areaId is a number, separate from the string id above; both are read from the same JSON
   * object.
   */
  @SerializedName("areaId") private long areaId;
  @SerializedName("areaTypeId") private int areaTypeId;

  public long getAreaId() {
    return areaId;
  }

  public int getAreaTypeID() {
    return areaTypeId;
  }
}
