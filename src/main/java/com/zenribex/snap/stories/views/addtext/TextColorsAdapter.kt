/*
 * Shows colour ints as round swatches. Each view is a bare square View whose whole look is a
 * GradientDrawable set at bind time. A tap hands that colour to the listener.
 */
package com.zenribex.snap.stories.views.addtext

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenribex.core.toPx

/** The colour swatches; a tap hands the colour to the listener. */
class TextColorsAdapter(private val listener: (Int) -> Unit) :
    ListAdapter<Int, TextColorsAdapter.Holder>(object : DiffUtil.ItemCallback<Int>() {
        /**
         * Colours compare by value, so a repeated colour in the list counts as the same item.
         */
        override fun areItemsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Int, newItem: Int) = oldItem == newItem
    }) {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    // Every swatch is the same square size, and only its background changes per bind.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(View(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(32.toPx, 32.toPx)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val color = getItem(position)
        // A new drawable each bind keeps recycled views from sharing one.
        holder.itemView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            // 0x80FFFFFF exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps the bits
            // as the ARGB int for white at alpha 0x80.
            setStroke(1.toPx, 0x80FFFFFF.toInt())
        }
        // Set again on each bind, so a recycled swatch reports its current colour.
        holder.itemView.setOnClickListener { listener(color) }
    }
}
