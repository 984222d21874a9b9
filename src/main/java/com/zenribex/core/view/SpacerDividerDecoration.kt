package com.zenribex.core.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space before the first item, between items and after the last one of a horizontal list, in px. */
class SpacerDividerDecoration(private val start: Int, private val between: Int, private val end: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) start else between
        outRect.right = if (position == state.itemCount - 1) end else 0
    }
}
