package com.zenribex.profile.frontend.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/** A list whose items are grouped under the tabs of a TabLayout: a tab scrolls to its group, scrolling selects the tab. */
class TabSyncedRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private var tabLayout: TabLayout? = null
    private var counts: List<Int> = emptyList()
    private var scrollingToTab = false

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            if (!scrollingToTab) smoothScrollToPosition(counts.take(tab.position).sum())
        }
        override fun onTabUnselected(tab: TabLayout.Tab) {}
        override fun onTabReselected(tab: TabLayout.Tab) = onTabSelected(tab)
    }

    fun setTabLayout(tabs: TabLayout) {
        tabLayout?.removeOnTabSelectedListener(tabListener)
        tabLayout = tabs
        tabs.addOnTabSelectedListener(tabListener)
    }

    fun setCountItemsByTabIndex(countsByTab: List<Int>) {
        counts = countsByTab.toList()
    }

    /** Selects the tab of the first visible item. */
    fun syncTabWithFirstVisible() {
        val first = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        if (first < 0) return
        var end = 0
        val index = counts.indexOfFirst { end += it; first < end }
        val tab = tabLayout?.getTabAt(index) ?: return
        if (!tab.isSelected) {
            scrollingToTab = true
            tab.select()
            scrollingToTab = false
        }
    }
}

/** Keeps the tabs in step with the list as it scrolls. */
class TabSyncedScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (recyclerView as? TabSyncedRecyclerView)?.syncTabWithFirstVisible()
    }
}
