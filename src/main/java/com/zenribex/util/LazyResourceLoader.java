package com.zenribex.util;

import android.content.res.Resources;

/** A resource value read the first time it is asked for and kept, so it can be declared statically. */
public class LazyResourceLoader {
  public enum ResourceType { DIMEN }

  private final ResourceType type;
  private final int resId;
  private Integer size;

  public LazyResourceLoader(ResourceType type, int resId) {
    this.type = type;
    this.resId = resId;
  }

  public synchronized int getSize(Resources res) {
    if (size == null && type == ResourceType.DIMEN) {
      size = res.getDimensionPixelSize(resId);
    }
    return size;
  }
}
