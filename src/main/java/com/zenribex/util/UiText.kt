package com.zenribex.util

import androidx.annotation.StringRes

/** A text to show: either literal or a string resource. */
sealed class UiText

data class Literal(val value: String) : UiText()

data class StringResId(@StringRes val id: Int) : UiText()
