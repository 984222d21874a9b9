/*
 * Hosts the Compose `LandingScreen` inside a classic Android view, so view-based code can place it
 * in layouts and drive it with plain setters. The screen's look, the loading flag and every click
 * callback are each held in Compose `MutableState`. Setters write into that state, and `Content`
 * reads all of it. Calls can therefore come in any order, before or after the view is attached,
 * and each write redraws the screen.
 */
package com.zenribex.centralAuth.ui

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.zenribex.citysnap.R
import com.zenribex.theme.AppTheme

class LandingScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AbstractComposeView(context, attrs, defStyle) {

    /**
     * All visual settings live in one immutable `LandingScreenState`. Each setter replaces it with
     * a `copy`, so any field a setter does not name keeps its earlier value.
     */
    private val landScreenState = mutableStateOf(LandingScreenState())
    private val showLoading = mutableStateOf(false)
    /**
     * Reads the same state that `Content` passes to the screen, so it matches what is shown.
     */
    val isLoading get() = showLoading.value

    fun setLoading(value: Boolean) {
        showLoading.value = value
    }

    /**
     * Callbacks are held as state so that a listener swapped after display reaches `LandingScreen`
     * on the next recomposition. Each defaults to a no-op, so a click before a listener is set
     * does nothing.
     */
    private var onTopButtonClick: MutableState<() -> Unit> = mutableStateOf({})
    private var onBottomButtonClick: MutableState<() -> Unit> = mutableStateOf({})
    private var onSignInClick: MutableState<() -> Unit> = mutableStateOf({})
    private var onDoneCLick: MutableState<() -> Unit> = mutableStateOf({})
    private var onTermOfUseClick: MutableState<() -> Unit> = mutableStateOf({})

    fun setOnTopButtonClickListener(listener: () -> Unit) {
        onTopButtonClick.value = listener
    }

    fun setOnBottomButtonClickListener(listener: () -> Unit) {
        onBottomButtonClick.value = listener
    }

    fun setOnSignInClickListener(listener: () -> Unit) {
        onSignInClick.value = listener
    }

    fun setOnDoneClickListener(listener: () -> Unit) {
        onDoneCLick.value = listener
    }

    fun setOnTermOfUseClickListener(listener: () -> Unit) {
        onTermOfUseClick.value = listener
    }

    /**
     * Only the text changes here. A later `ConfirmedMls` call overwrites it with `mlsName`.
     */
    fun setTopButtonText(buttonText: String) {
        landScreenState.value = landScreenState.value.copy(topButtonText = buttonText)
    }

    /**
     * `Branded` and `Registered` leave `topButtonText` untouched, so text set earlier survives
     * them.
     */
    fun setState(screenVariant: LandingScreenVariant) {
        when (screenVariant) {
            LandingScreenVariant.Branded -> {
                landScreenState.value = landScreenState.value.copy(
                    headerRes = R.drawable.intro_logo,
                    showTopButton = true,
                    showSignIn = false,
                    topButtonRes = R.string.i_am_just_browsing,
                    bottomButtonRes = R.string.im_real_estate_agent,
                    showBottomButton = true
                )
            }

            LandingScreenVariant.Registered -> {
                landScreenState.value = landScreenState.value.copy(
                    headerRes = R.string.sign_up_free,
                    showTopButton = true,
                    showSignIn = true,
                    topButtonRes = R.string.signUp,
                    bottomButtonRes = R.string.im_real_estate_agent,
                    showBottomButton = true
                )
            }

            is LandingScreenVariant.ConfirmedMls -> {
                // `showBottomButton` is not set here, so it carries over from before. For example,
                // `Branded` followed by `ConfirmedMls("X")` keeps `showBottomButton` true and sets
                // `topButtonText` to "X".
                landScreenState.value = landScreenState.value.copy(
                    headerRes = R.string.confirm_your_mls,
                    showTopButton = false,
                    showSignIn = false,
                    topButtonRes = R.string.signIn,
                    topButtonText = screenVariant.mlsName,
                    bottomButtonRes = R.string.another_mls
                )
            }
        }
    }

    @Composable
    override fun Content() {
        AppTheme {
            LandingScreen(
                state = landScreenState.value,
                isLoading = showLoading.value,
                onTopButtonClick = onTopButtonClick.value,
                onBottomButtonClick = onBottomButtonClick.value,
                onSignInClick = onSignInClick.value,
                onDoneCLick = onDoneCLick.value,
                onTermOfUseClick = onTermOfUseClick.value
            )
        }
    }
}
