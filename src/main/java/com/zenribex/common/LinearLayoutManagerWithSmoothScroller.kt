/*
 * Overrides smoothScrollToPosition with a scroller whose horizontal snap preference is the start,
 * so the target item ends aligned with the list's start edge rather than just brought into view.
 */
package com.zenribex.common

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A horizontal list that scrolls smoothly to bring an item to its start. */
class LinearLayoutManagerWithSmoothScroller(private val context: Context) :
    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        startSmoothScroll(object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference() = SNAP_TO_START
        }.apply { targetPosition = position })
    }
}
