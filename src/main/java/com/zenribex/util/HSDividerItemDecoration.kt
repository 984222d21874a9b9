/*
 * Leaves a gap the size of a drawable before each list item except the first. It only sets offsets
 * and never draws the drawable.
 */
package com.zenribex.util

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space the size of a divider drawable between the items of a list. */
class HSDividerItemDecoration(private val divider: Drawable, private val orientation: DividerItemOrientation) :
    RecyclerView.ItemDecoration() {
    enum class DividerItemOrientation { HORIZONTAL, VERTICAL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The item at adapter position 0 gets no gap, so gaps fall only between items.
        if (parent.getChildAdapterPosition(view) == 0) return
        // Horizontal lists take the drawable's width as a left inset. Vertical lists take its
        // height as a top inset.
        if (orientation == DividerItemOrientation.HORIZONTAL) outRect.left = divider.intrinsicWidth else outRect.top = divider.intrinsicHeight
    }
}
