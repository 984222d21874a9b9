package com.zenribex.centralAuth.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenribex.citysnap.R

/** What the landing screen shows; LandingScreenView sets it per LandingScreenVariant. */
data class LandingScreenState(
    /** A drawable (a logo) or a string (a heading). */
    val headerRes: Int = R.drawable.intro_logo,
    val showTopButton: Boolean = true,
    val showSignIn: Boolean = false,
    @StringRes val topButtonRes: Int = R.string.i_am_just_browsing,
    /** Stands for topButtonRes when set; with the top button hidden it is shown as the choice to confirm. */
    val topButtonText: String? = null,
    @StringRes val bottomButtonRes: Int = R.string.im_real_estate_agent,
    val showBottomButton: Boolean = true
)

sealed class LandingScreenVariant {
    object Branded : LandingScreenVariant()
    object Registered : LandingScreenVariant()
    data class ConfirmedMls(val mlsName: String) : LandingScreenVariant()
}

/**
 * The header, the top button (or, when it is hidden, the named choice with Done), the bottom
 * button, the sign-in link and the terms of use; while loading, a progress indicator in place of
 * the buttons.
 */
@Composable
fun LandingScreen(
    state: LandingScreenState,
    isLoading: Boolean,
    onTopButtonClick: () -> Unit,
    onBottomButtonClick: () -> Unit,
    onSignInClick: () -> Unit,
    onDoneCLick: () -> Unit,
    onTermOfUseClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
    ) {
        if (LocalContext.current.resources.getResourceTypeName(state.headerRes) == "drawable") {
            Image(painter = painterResource(state.headerRes), contentDescription = null)
        } else {
            Text(stringResource(state.headerRes), style = MaterialTheme.typography.h4)
        }
        if (isLoading) {
            CircularProgressIndicator()
        } else {
            if (state.showTopButton) {
                Button(onClick = onTopButtonClick, modifier = Modifier.fillMaxWidth()) {
                    Text(state.topButtonText ?: stringResource(state.topButtonRes))
                }
            } else if (state.topButtonText != null) {
                Text(state.topButtonText, style = MaterialTheme.typography.h5)
                Button(onClick = onDoneCLick, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.done))
                }
            }
            if (state.showBottomButton) {
                OutlinedButton(onClick = onBottomButtonClick, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(state.bottomButtonRes))
                }
            }
            if (state.showSignIn) {
                Text(stringResource(R.string.already_have_account_sign_in), modifier = Modifier.clickable(onClick = onSignInClick))
            }
        }
        Text(stringResource(R.string.terms_of_use), style = MaterialTheme.typography.caption,
            modifier = Modifier.clickable(onClick = onTermOfUseClick))
    }
}
