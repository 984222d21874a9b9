/*
 * Lists fonts as white text rows built in code, each showing the font's name set in that font.
 * DiffUtil matches fonts by name and redraws a row when the name or resource changes. A tap hands
 * the whole TextFontData to the listener.
 */
package com.zenribex.snap.stories.views.addtext

import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenribex.core.toPx

/** The fonts, each name shown in its own font; a tap hands the font to the listener. */
class TextFontAdapter(private val listener: (TextFontData) -> Unit) :
    ListAdapter<TextFontData, TextFontAdapter.Holder>(object : DiffUtil.ItemCallback<TextFontData>() {
        /**
         * A name is the identity, so two fonts sharing a name count as one item.
         */
        override fun areItemsTheSame(oldItem: TextFontData, newItem: TextFontData) = oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: TextFontData, newItem: TextFontData) = oldItem == newItem
    }) {

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    // Colour, size and padding are fixed when the view is made, so bind only sets text, typeface
    // and click.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setPadding(8.toPx, 4.toPx, 8.toPx, 4.toPx)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val font = getItem(position)
        holder.view.text = font.name
        // Loads the font resource synchronously on each bind.
        holder.view.typeface = ResourcesCompat.getFont(holder.view.context, font.fontResource)
        // Replaced on each bind, so a recycled row reports the font now shown.
        holder.view.setOnClickListener { listener(font) }
    }
}
