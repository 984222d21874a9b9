/*
 * Shows one MLS list item as text. Items without a delegate are drawn as bold, larger section
 * headers. The item is kept so click handlers can read it back through getItem.
 */
package com.zenribex.agent.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenribex.mls.HsMlsItem;

/** A row of the MLS list: an MLS, or a section header in bold. */
public class MLSRowView extends AppCompatTextView {
  private HsMlsItem item;

  public MLSRowView(Context context) {
    super(context);
    // 12dp is converted to pixels with the screen density; at density 2 that gives 24px of padding
    // on each side.
    int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    setPadding(pad, pad, pad, pad);
  }

  public void setItem(HsMlsItem item) {
    this.item = item;
    setText(item.getTitle());
    // A null delegate marks the item as a section header rather than an MLS.
    boolean header = item.delegate() == null;
    setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, header ? 18 : 15);
  }

  public HsMlsItem getItem() {
    return item;
  }
}
