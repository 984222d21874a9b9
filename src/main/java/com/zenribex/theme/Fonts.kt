/*
 * Defines three top-level Compose font families that bind bundled font resources to the weights
 * they serve, so text styles can pick a family and weight.
 */
package com.zenribex.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.zenribex.shared_res.R

/**
 * Only Normal and Medium are listed, so other requested weights resolve to one of these two files.
 */
val playfairDisplay = FontFamily(
    Font(resId = R.font.playfair_display_regular, FontWeight.Normal),
    Font(resId = R.font.playfair_display_medium, FontWeight.Medium),
)

/**
 * Adds Bold to Normal and Medium.
 */
val redHatDisplay = FontFamily(
    Font(resId = R.font.red_hat_display_regular, FontWeight.Normal),
    Font(resId = R.font.red_hat_display_medium, FontWeight.Medium),
    Font(resId = R.font.red_hat_display_bold, FontWeight.Bold)
)

/**
 * Covers all nine weights from Thin to Black; entry order is irrelevant because each Font is
 * matched by its declared weight.
 */
val outfit = FontFamily(
    Font(resId = R.font.outfit_regular, FontWeight.Normal),
    Font(resId = R.font.outfit_black, FontWeight.Black),
    Font(resId = R.font.outfit_bold, FontWeight.Bold),
    Font(resId = R.font.outfit_extrabold, FontWeight.ExtraBold),
    Font(resId = R.font.outfit_extralight, FontWeight.ExtraLight),
    Font(resId = R.font.outfit_light, FontWeight.Light),
    Font(resId = R.font.outfit_medium, FontWeight.Medium),
    Font(resId = R.font.outfit_semibold, FontWeight.SemiBold),
    Font(resId = R.font.outfit_thin, FontWeight.Thin)
)
