/*
 * Lays its children out vertically under a title TextView that it creates itself; setTitle changes
 * that title's text.
 */
package com.zenribex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A vertical section with a title header above its children. */
public class HeaderSectionLayout extends LinearLayout {
  private final TextView title;

  public HeaderSectionLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    title = new TextView(context);
    title.setTextAppearance(android.R.style.TextAppearance_Medium);
    // Index 0 keeps the title first, above any children added later.
    addView(title, 0);
  }

  public void setTitle(String text) {
    title.setText(text);
  }
}
