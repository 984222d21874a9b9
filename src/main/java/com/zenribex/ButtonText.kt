package com.zenribex

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** The label of a text button, in the button style and the given colour. */
@Composable
fun ButtonText(text: String, color: Color, modifier: Modifier = Modifier) {
    Text(text = text, color = color, style = MaterialTheme.typography.button, modifier = modifier)
}
