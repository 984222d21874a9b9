/*
 * Passes info messages straight to Android's Log.i with the given tag.
 */
package com.zenribex.debug;

import android.util.Log;

/** Debug logging. */
public final class DebugManager {
  private DebugManager() {
  }

  public static void i(String tag, String message) {
    Log.i(tag, message);
  }
}
