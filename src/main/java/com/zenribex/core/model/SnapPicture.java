package com.zenribex.core.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** A snap the user took, kept on the device under its uuid. */
public class SnapPicture {
  public static final String SNAPS_DIR = "snaps";

  private final String uuid;
  private File file;

  public SnapPicture(String uuid) {
    this.uuid = uuid;
  }

  public void init(Context context) {
    file = new File(new File(context.getFilesDir(), SNAPS_DIR), uuid + ".jpg");
  }

  /** The snap's picture, or null when the device holds none under this uuid. */
  public Bitmap getBitmap() {
    if (file == null || !file.exists()) {
      return null;
    }
    try (FileInputStream in = new FileInputStream(file)) {
      return BitmapFactory.decodeStream(in);
    } catch (IOException e) {
      return null;
    }
  }
}
