package com.zenribex.badges

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

/** What a status badge shows: the label, its dot's colour and an optional icon after it. */
data class StatusBadgeViewState(
    val label: String,
    val color: Color,
    @DrawableRes val iconRes: Int? = null
)
