package com.zenribex.snap.stories.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The record button: a click starts it (red dot becomes a stop square), the next click ends it. */
class RecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var recording = false
    private var done: (() -> Unit)? = null

    /** Called when a started recording is ended by a click. */
    fun setDone(listener: () -> Unit) {
        done = listener
    }

    init {
        setOnClickListener {
            recording = !recording
            invalidate()
            if (!recording) done?.invoke()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val r = minOf(width, height) / 2f
        paint.color = Color.WHITE
        canvas.drawCircle(width / 2f, height / 2f, r, paint)
        paint.color = Color.RED
        if (recording) {
            canvas.drawRect(width / 2f - r / 3, height / 2f - r / 3, width / 2f + r / 3, height / 2f + r / 3, paint)
        } else {
            canvas.drawCircle(width / 2f, height / 2f, r * 0.8f, paint)
        }
    }
}
