package com.zenribex.user.api.model;

import android.net.Uri;

import com.zenribex.core.api.ImageSize;

/** A user as an avatar shows them: a photo (on the server or on this device) or initials. */
public interface HsUserItemDelegate {
  String getImageUrl(ImageSize size);

  Uri getPhotoUri();

  String getInitials();
}
