/*
 * Binds one music choice to a TextView chip. Selected entries get black text on a solid rounded
 * background, and the rest get white text on a bordered one. A tap passes the entry to the given
 * listener.
 */
package com.zenribex.snap.stories.music

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenribex.citysnap.R
import kotlinx.android.extensions.LayoutContainer

class StoryMusicViewHolder(
    override val containerView: TextView
) : RecyclerView.ViewHolder(containerView), LayoutContainer {
    /**
     * Both branches set the color and background because a recycled view keeps the previous item's
     * styling.
     */
    fun bind(music: MusicData, listener: (MusicData) -> Unit) {
        if (music.isSelected) {
            containerView.setTextColor(
                ContextCompat.getColor(
                    containerView.context,
                    R.color.Black
                )
            )
            containerView.setBackgroundResource(R.drawable.rounded_corner_background_solid)
        } else {
            containerView.setTextColor(
                ContextCompat.getColor(
                    containerView.context,
                    R.color.White
                )
            )
            containerView.setBackgroundResource(R.drawable.rounded_border_background)
        }
        containerView.text = music.name
        containerView.setOnClickListener {
            listener(music)
        }
    }
}
