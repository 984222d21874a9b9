package com.zenribex.common

import androidx.recyclerview.widget.RecyclerView

/** How many grey placeholder items a list shows while its data loads. */
data class ShimmerConfig(val itemCount: Int)

/** An adapter that shows placeholder items while loading. */
abstract class ShimmerAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    protected var shimmerConfig = getDefaultShimmerConfig()
        private set
    protected var showShimmer = false
        private set

    fun setShimmerConfig(config: ShimmerConfig) {
        shimmerConfig = config
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    fun setShowShimmer(show: Boolean) {
        showShimmer = show
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun getDefaultShimmerConfig() = ShimmerConfig(3)
    }
}
