package com.zenribex.snap.model;

import com.zenribex.core.api.ImageSize;

/** Something with a picture at a URL. */
public interface HasImage {
  String getImageUrl(ImageSize size);
}
