package com.zenribex.mls;

/** A section header in the MLS list: a state, or the Nearby section. */
public class HsMlsItemStateGroup extends HsMlsItem {
  public void setStateName(String stateName) {
    state = stateName;
  }

  @Override
  public HsMlsItemDelegate delegate() {
    return null;
  }

  @Override
  public String getTitle() {
    return state;
  }

  @Override
  public String toString() {
    return state;
  }
}
