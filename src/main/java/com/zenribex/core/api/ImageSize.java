package com.zenribex.core.api;

/** The size of an image asked of the image server. */
public enum ImageSize {
  SMALL, MEDIUM, LARGE
}
