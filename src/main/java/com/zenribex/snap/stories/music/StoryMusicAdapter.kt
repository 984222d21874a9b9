/*
 * Shows MusicData tracks as text chips built in code. DiffUtil matches items by name and redraws a
 * chip when any field differs. Binding is left to StoryMusicViewHolder, which receives the
 * tapped-track listener with each item.
 */
package com.zenribex.snap.stories.music

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.zenribex.core.toPx

/** The track chips; a tap hands the track to the listener. */
class StoryMusicAdapter(private val listener: (MusicData) -> Unit) :
    ListAdapter<MusicData, StoryMusicViewHolder>(object : DiffUtil.ItemCallback<MusicData>() {
        /**
         * Name is the identity, so two tracks with the same name count as one item for animations.
         */
        override fun areItemsTheSame(oldItem: MusicData, newItem: MusicData) = oldItem.name == newItem.name
        /**
         * Data-class equality includes isSelected, so toggling selection rebinds that chip.
         */
        override fun areContentsTheSame(oldItem: MusicData, newItem: MusicData) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoryMusicViewHolder(TextView(parent.context).apply {
        // The chip's height is fixed and its width follows its text.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 36.toPx)
        gravity = Gravity.CENTER
        setPadding(16.toPx, 0, 16.toPx, 0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    })

    // The listener is passed on every bind together with the item now at that position.
    override fun onBindViewHolder(holder: StoryMusicViewHolder, position: Int) = holder.bind(getItem(position), listener)
}
