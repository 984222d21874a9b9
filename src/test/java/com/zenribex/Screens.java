/*
 * Collects the non-empty texts of visible views, descending into Compose content through its
 * semantics tree, and saves a view's drawing as a PNG for tests. texts starts a depth-first walk
 * in which the View overload of collect hands each Compose root to the SemanticsNode overload.
 * Texts therefore come out in tree order: a view's own text first, then its Compose semantics
 * texts, then its child views.
 */
package com.zenribex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Visible texts of a view tree (Views and Compose) and PNG screenshots. */
public final class Screens {
  private Screens() {
  }

  public static List<String> texts(View root) {
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    // A view that is not VISIBLE is skipped together with its whole subtree, so text under a GONE
    // or INVISIBLE parent never appears.
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
    // The unmerged semantics tree is walked, so each Text node is reported on its own rather than
    // merged into a parent node.
    if (v instanceof ViewRootForTest) collect(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
  }

  /**
   * Semantics nodes get no visibility check here. A node's Text entry can hold several strings,
   * and each one is added in order.
   */
  private static void collect(SemanticsNode n, List<String> out) {
    SemanticsConfiguration c = n.getConfig();
    if (c.contains(SemanticsProperties.INSTANCE.getText())) {
      for (AnnotatedString s : c.get(SemanticsProperties.INSTANCE.getText())) out.add(s.getText());
    }
    for (SemanticsNode child : n.getChildren()) collect(child, out);
  }

  /** Draws the view to target/screenshots/NAME.png. */
  public static File png(View v, String name) throws IOException {
    // Bitmap.createBitmap rejects a zero width or height, so a view that has not been laid out
    // still gets a 1×1 bitmap instead of an exception.
    Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(b));
    File f = new File("target/screenshots/" + name + ".png");
    // The path is relative to the working directory, and mkdirs creates target/screenshots on
    // first use.
    f.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    return f.getAbsoluteFile();
  }
}
