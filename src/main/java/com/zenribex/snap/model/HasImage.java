package com.zenribex.snap.model;

import com.zenribex.core.api.ImageSize;

/** Something with a picture on the server. */
public interface HasImage {
  String getImageUrl(ImageSize size);
}
