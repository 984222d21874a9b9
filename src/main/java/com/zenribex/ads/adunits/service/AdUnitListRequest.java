/*
 * Holds one paging query: count ad units starting at offset, for a single placement. All three
 * fields are final, set in the constructor and only read afterwards.
 */
package com.zenribex.ads.adunits.service;

/** One page of the ad units for a placement. */
public class AdUnitListRequest {
  private final int offset;
  private final int count;
  private final HsAdUnitsPlacementEnum placement;

  public AdUnitListRequest(int offset, int count, HsAdUnitsPlacementEnum placement) {
    this.offset = offset;
    this.count = count;
    this.placement = placement;
  }

  public int getOffset() {
    return offset;
  }

  public int getCount() {
    return count;
  }

  public HsAdUnitsPlacementEnum getPlacement() {
    return placement;
  }
}
