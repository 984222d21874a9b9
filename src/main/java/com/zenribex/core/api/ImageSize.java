package com.zenribex.core.api;

/** The sizes the server keeps of an image. */
public enum ImageSize {
  SMALL("small"),
  MEDIUM("medium"),
  LARGE("large");

  private final String param;

  ImageSize(String param) {
    this.param = param;
  }

  /** The size as image URLs name it. */
  public String getParam() {
    return param;
  }
}
