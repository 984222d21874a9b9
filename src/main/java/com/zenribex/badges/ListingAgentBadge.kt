/*
 * Draws a compact outlined badge: a small dot in the caller's color followed by the given text in
 * upper case, laid out in a single row.
 */
package com.zenribex.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.zenribex.Footnote2
import com.zenribex.shared_res.R

import java.util.Locale

/**
 * Diameter of the dot; because it is clipped to a circle, width and height both use this value.
 */
private val CIRCLE_SIZE = 5.dp

@Composable
fun ListingAgentBadge(text: String, color: Color) {
    // The border is applied before the padding, so the 4 dp gap lies inside the outline around the
    // dot and text.
    Row(
        modifier = Modifier
            .border(BorderStroke(
                width = 1.dp,
                color = colorResource(R.color.color_button_outlined_stroke_disabled),
            ))
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // The clip comes before the background, so the fill is round instead of square.
        Box(modifier = Modifier
            .size(CIRCLE_SIZE)
            .clip(CircleShape)
            .background(color))

        Footnote2(
            text = text.uppercase(Locale.US),
            modifier = Modifier.padding(start = 4.dp)
        )
    }
}
