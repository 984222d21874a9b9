/*
 * Draws a pill-shaped status badge: a colored dot, the uppercased label and an optional trailing
 * icon inside a surface clipped and bordered with CircleShape. StatusBadge takes everything it
 * shows from one StatusBadgeViewState and draws nothing when the label is empty. ColoredCircle
 * paints the dot, and the preview renders a sample state on a black background.
 */
package com.zenribex.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.zenribex.Caption4
import com.zenribex.shared_res.R

/**
 * Gap between dot, label and icon; the padding values below set the inset between content and
 * border.
 */
private val DEFAULT_SPACING = 4.dp
private val DEFAULT_PADDING_HORIZONTAL = 12.dp
private val DEFAULT_PADDING_VERTICAL = 2.dp
private val BORDER_WIDTH = 1.dp
private val DOT_SIZE = 8.dp

@Composable
fun StatusBadge(
    state: StatusBadgeViewState,
    modifier: Modifier = Modifier,
) {
    // An empty label skips the whole badge, so no empty bordered pill takes up layout space.
    if (state.label.isNotEmpty()) {
        // Clip and border share CircleShape, so a badge wider than it is tall gets fully rounded
        // ends.
        Surface(
            modifier = modifier
                .clip(shape = CircleShape)
                .border(
                    width = BORDER_WIDTH,
                    color = colorResource(R.color.accent_50),
                    shape = CircleShape,
                ),
        ) {
            Row(
                modifier = Modifier.padding(
                    horizontal = DEFAULT_PADDING_HORIZONTAL,
                    vertical = DEFAULT_PADDING_VERTICAL
                ),
                horizontalArrangement = Arrangement.spacedBy(DEFAULT_SPACING),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The dot takes its color from the state, separate from the fixed accent border.
                ColoredCircle(state.color, DOT_SIZE)

                // The label is uppercased and held to one line.
                Caption4(text = state.label.uppercase(), color = MaterialTheme.colors.onSecondary, maxLines = 1)

                // The icon is added only when iconRes is non-null.
                state.iconRes?.let {
                    Icon(painter = painterResource(it), contentDescription = stringResource(id = R.string.cd_badge_icon))
                }
            }
        }
    }
}

@Composable
fun ColoredCircle(
    color: Color,
    dotSize: Dp,
) {
    // Size comes before clip and background, so an 8.dp size gives an 8.dp round dot.
    Box(
        modifier = Modifier
            .size(dotSize)
            .clip(CircleShape)
            .background(color = color)
    )
}

/**
 * No iconRes is passed, so the preview shows only the dot and the label.
 */
@Preview(name = "Status Label (Dark)", backgroundColor = 0xFF000000, showBackground = true)
@Composable
private fun StatusLabelPreview() {
    StatusBadge(
        state = StatusBadgeViewState(
            label = stringResource(id = R.string.for_sale),
            color = colorResource(R.color.color_for_sale)
        )
    )
}
