package com.zenribex.snap.stories.views.addtext

import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import java.io.Serializable

/** A story text: what it says, its colour, its font and whether the colour fills a background. */
data class StoryTextData(
    val text: String,
    @ColorInt val color: Int,
    @FontRes val typeface: Int,
    val isBackground: Boolean = false
) : Serializable

/** A font offered for story texts. */
data class TextFontData(val name: String, @FontRes val fontResource: Int)
