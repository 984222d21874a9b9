package com.zenribex.mls;

/** What choosing an MLS needs of it. */
public class HsMlsItemDelegate {
  private final HsMlsItem item;

  HsMlsItemDelegate(HsMlsItem item) {
    this.item = item;
  }

  /** Whether agents of this MLS claim an existing agent account rather than sign up anew. */
  public boolean allowAgentClaimProcess() {
    return item.allowAgentClaimProcess;
  }

  public Long getMLSID() {
    return item.id;
  }

  public String getShortName() {
    return item.shortName;
  }
}
