package com.zenribex.core.api;

/** The size bucket an image is asked for in. */
public enum ImageSize {
  LARGE, MEDIUM, SMALL;

  /** The size as image URLs name it. */
  public String getParam() {
    return name().toLowerCase(java.util.Locale.US);
  }
}
