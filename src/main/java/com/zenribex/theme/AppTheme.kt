/*
 * Builds the app's Compose MaterialTheme from three colour resources and a typography whose
 * default family is outfit. Only h4 and h5 switch to playfairDisplay, and button switches to
 * redHatDisplay.
 */
package com.zenribex.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.zenribex.citysnap.R

/** The app's Compose theme: its colours, headings in playfairDisplay and body text in outfit. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Every text style takes outfit from defaultFontFamily unless it names its own family. The
    // copy below overrides three styles, and every other style keeps outfit.
    val base = Typography(defaultFontFamily = outfit)
    MaterialTheme(
        colors = lightColors(
            primary = colorResource(R.color.color_primary),
            primaryVariant = colorResource(R.color.color_primary_dark),
            secondary = colorResource(R.color.color_secondary)
        ),
        typography = base.copy(
            h4 = base.h4.copy(fontFamily = playfairDisplay),
            h5 = base.h5.copy(fontFamily = playfairDisplay),
            button = base.button.copy(fontFamily = redHatDisplay)
        ),
        content = content
    )
}
