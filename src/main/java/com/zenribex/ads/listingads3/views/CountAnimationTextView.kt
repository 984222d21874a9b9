/*
 * A TextView whose price counts from 0 up to a given value.
 */
package com.zenribex.ads.listingads3.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A price that counts up from zero to its value. */
class CountAnimationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null

    fun startCountAnimation(value: Int) {
        // Cancelling the running animator first stops an older count from overwriting the new
        // one's text.
        animator?.cancel()
        animator = ValueAnimator.ofInt(0, value).apply {
            duration = COUNT_DURATION_MS
            // The first $ is a literal dollar sign and the second starts the template, so a value
            // of 250 ends as "$250".
            addUpdateListener { text = "$${it.animatedValue}" }
            start()
        }
    }

    companion object {
        const val COUNT_DURATION_MS = 600L
    }
}
