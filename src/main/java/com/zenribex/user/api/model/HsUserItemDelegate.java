package com.zenribex.user.api.model;

import android.net.Uri;

import com.zenribex.core.api.ImageSize;

/** A user as lists and icons show them. */
public interface HsUserItemDelegate {
  String getImageUrl(ImageSize size);

  /** A photo of the user kept on this device, or null. */
  Uri getPhotoUri();

  String getInitials();

  String getDisplayName();

  String getEmail();

  String getPhone();
}
