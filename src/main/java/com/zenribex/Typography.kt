package com.zenribex

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/** Text in the "footnote 2" style: 11 sp, medium weight. */
@Composable
fun Footnote2(text: String, modifier: Modifier = Modifier, color: Color = MaterialTheme.colors.onSurface) {
    Text(text = text, modifier = modifier, color = color, fontSize = 11.sp, fontWeight = FontWeight.Medium)
}

/** Text in the "caption 4" style: 10 sp, bold, cut with an ellipsis past maxLines. */
@Composable
fun Caption4(text: String, color: Color, maxLines: Int, modifier: Modifier = Modifier) {
    Text(
        text = text, modifier = modifier, color = color, fontSize = 10.sp, fontWeight = FontWeight.Bold,
        maxLines = maxLines, overflow = TextOverflow.Ellipsis
    )
}
