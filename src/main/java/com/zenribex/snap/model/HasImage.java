package com.zenribex.snap.model;

import com.zenribex.core.api.ImageSize;

/** Something with a photo of its own; null when it has none. */
public interface HasImage {
  String getImageUrl(ImageSize size);
}
