package com.zenribex.user.activity;

/** Whose profile a profile screen shows. */
public enum ImpersonationType {
  Me, Other
}
