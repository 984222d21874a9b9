/*
 * Rebuilds its children from a sticker list. Each sticker becomes a styled TextView, added in list
 * order, so the child index matches the sticker index. The views are positioned after layout, once
 * sizes are known. Each view's touch listener reads the draggable flag when a touch arrives.
 */
package com.zenribex.snap.stories.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.zenribex.snap.stories.model.StorySticker

/** The story's stickers over its media, each where it was placed; they can be dragged while allowed. */
class DraggableViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Read at touch time, so changing it affects stickers already shown.
     */
    private var draggable = true

    fun setViewsDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    /** Replaces the stickers shown by these, as styled texts at their places. */
    fun restoreViews(stickers: List<StorySticker>) {
        // Stickers from an earlier call are dropped, not kept alongside.
        removeAllViews()
        stickers.forEach { sticker ->
            addView(sticker.toView(), LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // Posted so that the layout and its children have been measured before place uses their
        // widths.
        post { for (i in 0 until childCount) place(i, stickers[i]) }
    }

    private fun place(index: Int, sticker: StorySticker) {
        val view = getChildAt(index) ?: return
        // The fraction scales the free space: with width 1000, view 200 and x 0.5, view.x is 400.
        // An x of 1 puts the right edge at the layout's edge.
        view.x = sticker.x * (width - view.width)
        view.y = sticker.y * (height - view.height)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun StorySticker.toView() = TextView(context).apply {
        val data = this@toView.text
        text = data.text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        typeface = ResourcesCompat.getFont(context, data.typeface)
        if (data.isBackground) {
            setBackgroundColor(data.color)
            // On a white background the text is black; on any other colour it is white.
            setTextColor(if (data.color == android.graphics.Color.WHITE) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        } else {
            setTextColor(data.color)
        }
        // Returning draggable consumes touches only while dragging is allowed; otherwise they pass
        // on.
        setOnTouchListener { v, event ->
            if (draggable && event.actionMasked == MotionEvent.ACTION_MOVE) {
                // rawX and rawY are screen coordinates, and the view's centre is set there.
                v.x = event.rawX - v.width / 2f
                v.y = event.rawY - v.height / 2f
            }
            draggable
        }
    }
}
