package com.zenribex.core.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** A picture the user took, kept in the app's files under its uuid. */
public class SnapPicture {
  private final String uuid;
  private File file;

  public SnapPicture(String uuid) {
    this.uuid = uuid;
  }

  public void init(Context context) {
    file = new File(context.getFilesDir(), "snaps/" + uuid + ".jpg");
  }

  /** The picture; null when it is not on this device. */
  public Bitmap getBitmap() {
    return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
  }
}
