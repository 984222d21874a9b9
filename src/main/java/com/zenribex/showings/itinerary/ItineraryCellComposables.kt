/*
 * Builds row-content lambdas for itinerary cell actions. Each one, when invoked inside a Row,
 * draws ButtonText with a localized label in the theme's secondary color.
 */
package com.zenribex.showings.itinerary

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zenribex.ButtonText
import com.zenribex.citysnap.R

/**
 * The string and the color are resolved only when the returned lambda runs in a composition, so
 * they follow the current locale and theme.
 */
@Composable
internal inline fun itinerarySeeDetails(): @Composable RowScope.() -> Unit =
    {
        ButtonText(
            text = stringResource(id = R.string.see_details),
            color = MaterialTheme.colors.secondary
        )
    }

/**
 * Works like the see-details content but uses the add-showing string.
 */
@Composable
internal inline fun itineraryAddShowing(): @Composable RowScope.() -> Unit =
    {
        ButtonText(
            text = stringResource(id = R.string.add_showing),
            color = MaterialTheme.colors.secondary
        )
    }
