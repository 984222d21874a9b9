/*
 * Builds its grid in code as two horizontal rows of three equal-width cells. The cells are stored
 * flat, so setStrings can fill them in reading order.
 */
package com.zenribex.snap.view.viewendpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A grid of three columns by two rows of centred texts, filled row by row. */
public class ViewEndpointThreeByTwo extends LinearLayout {
  private final TextView[] cells = new TextView[6];

  public ViewEndpointThreeByTwo(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    for (int r = 0; r < 2; r++) {
      LinearLayout row = new LinearLayout(context);
      for (int c = 0; c < 3; c++) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // setTextSize(float) uses sp: the top row gets 12, the bottom row 16.
        cell.setTextSize(r == 0 ? 12 : 16);
        // Width 0 with weight 1 splits each row into three equal columns.
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Row-major index: row 1, column 2 is cell 5.
        cells[r * 3 + c] = cell;
      }
      addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
  }

  public void setStrings(String... strings) {
    for (int i = 0; i < cells.length; i++) {
      // Missing strings blank their cells, and strings past the sixth are ignored; e.g. four
      // strings fill the top row and the first bottom cell.
      cells[i].setText(i < strings.length ? strings[i] : "");
    }
  }
}
