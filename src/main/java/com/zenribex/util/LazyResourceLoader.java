package com.zenribex.util;

import android.content.res.Resources;

/** A resource value read the first time it is asked for, then kept. */
public class LazyResourceLoader {
  public enum ResourceType { DIMEN }

  private final ResourceType type;
  private final int resId;
  private Integer value;

  public LazyResourceLoader(ResourceType type, int resId) {
    this.type = type;
    this.resId = resId;
  }

  /** The dimension in pixels. */
  public synchronized int getSize(Resources res) {
    if (value == null) {
      value = res.getDimensionPixelSize(resId);
    }
    return value;
  }
}
