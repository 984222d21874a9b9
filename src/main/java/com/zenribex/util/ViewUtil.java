package com.zenribex.util;

import android.view.View;

/** View helpers. */
public final class ViewUtil {
  private ViewUtil() {
  }

  /** Runs the action when the view with this id under root is clicked. */
  public static void hookUpButton(View root, int viewId, Runnable onClick) {
    root.findViewById(viewId).setOnClickListener(v -> onClick.run());
  }
}
