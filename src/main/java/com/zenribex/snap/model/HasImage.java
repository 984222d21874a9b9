package com.zenribex.snap.model;

import com.zenribex.core.api.ImageSize;

/** Something with a picture on the image server. */
public interface HasImage {
  /** The picture at a size; null when there is none. */
  String getImageUrl(ImageSize size);
}
