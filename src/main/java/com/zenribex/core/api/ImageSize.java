package com.zenribex.core.api;

/** The size bucket an image is asked for in. */
public enum ImageSize {
  LARGE, MEDIUM, SMALL
}
