/*
 * Supplies RowScope content lambdas for action buttons on itinerary showing-detail cells. Every
 * factory returns a composable lambda that, once placed in a Row, renders ButtonText with a
 * string-resource label and MaterialTheme's secondary color, so all actions share one style.
 * Changing that color or the ButtonText call means editing each factory separately.
 */
package com.zenribex.showings.itinerary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenribex.ButtonText
import com.zenribex.citysnap.R

/**
 * The label comes from the leave_feedback resource.
 */
@Composable
internal inline fun itineraryDetailsLeaveFeedback(): @Composable RowScope.() -> Unit =
    {
        ButtonText(
            text = stringResource(id = R.string.leave_feedback),
            color = MaterialTheme.colors.secondary
        )
    }

/**
 * Produces the same content as itineraryDetailSeeDetails, since both use the see_details string.
 */
@Composable
internal inline fun itineraryDetailsSeeDetails(): @Composable RowScope.() -> Unit =
    {
        ButtonText(
            text = stringResource(id = R.string.see_details),
            color = MaterialTheme.colors.secondary
        )
    }

/**
 * The lambda only draws the remove label and carries no click handler of its own.
 */
@Composable
internal inline fun itineraryDetailsRemove(): @Composable RowScope.() -> Unit =
    {
        ButtonText(
            text = stringResource(id = R.string.remove),
            color = MaterialTheme.colors.secondary
        )
    }

/**
 * The label comes from the book_new_time resource.
 */
@Composable
internal inline fun itineraryDetailBookNewTime(): @Composable RowScope.() -> Unit =
    {
        ButtonText(
            text = stringResource(id = R.string.book_new_time),
            color = MaterialTheme.colors.secondary
        )
    }

/**
 * Identical to itineraryDetailsSeeDetails and itinerarySeeDetails.
 */
@Composable
internal inline fun itineraryDetailSeeDetails(): @Composable RowScope.() -> Unit =
    {
        ButtonText(
            text = stringResource(id = R.string.see_details),
            color = MaterialTheme.colors.secondary
        )
    }

/**
 * The label comes from the book_with_showing_time resource.
 */
@Composable
internal inline fun itineraryDetailBookWithTime(): @Composable RowScope.() -> Unit = {
    ButtonText(
        text = stringResource(id = R.string.book_with_showing_time),
        color = MaterialTheme.colors.secondary
    )
}

/**
 * The label comes from the add_time_to_app resource.
 */
@Composable
internal inline fun itineraryDetailAddTimeToApp(): @Composable RowScope.() -> Unit = {
    ButtonText(
        text = stringResource(id = R.string.add_time_to_app),
        color = MaterialTheme.colors.secondary
    )
}
