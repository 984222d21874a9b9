package com.zenribex.core.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** A snap the user took, kept on the device under its uuid. */
public class SnapPicture {
  private final String uuid;
  private Bitmap bitmap;

  public SnapPicture(String uuid) {
    this.uuid = uuid;
  }

  public void init(Context context) {
    File file = new File(new File(context.getFilesDir(), "snaps"), uuid + ".jpg");
    bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }
}
