package com.zenribex.ads

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list row that binds one item; the listener gets the item with an action code. */
abstract class GenericViewHolder<T>(open val containerView: View) : RecyclerView.ViewHolder(containerView) {
    abstract fun bind(item: T, listener: (Pair<T, Int>) -> Unit)
}
