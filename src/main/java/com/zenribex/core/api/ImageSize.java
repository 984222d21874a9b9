package com.zenribex.core.api;

/** The sizes an image is asked for in; BitmapUtil caps decoded bitmaps by them. */
public enum ImageSize {
  SMALL,
  MEDIUM,
  LARGE
}
