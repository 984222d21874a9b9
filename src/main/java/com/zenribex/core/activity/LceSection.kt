/*
 * Models a load as Loading, Content or Error and draws each state with Compose: a centred spinner,
 * the caller's content, or the error text with a retry button. In the Error state it also hands
 * the throwable to onError once.
 */
package com.zenribex.core.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.zenribex.citysnap.R

/** A value that is loading, loaded, or failed to load. */
sealed class Lce<out T> {
    /**
     * Using Nothing as the type argument lets this one Loading object stand for Lce of any T,
     * because Lce is covariant.
     */
    object Loading : Lce<Nothing>()
    data class Content<T>(val value: T) : Lce<T>()
    data class Error(val error: Throwable) : Lce<Nothing>()
}

/** Shows a spinner while loading, the error with a retry button, or the loaded value's content. */
@Composable
fun <T> LceSection(
    state: Lce<T>,
    onError: (Throwable) -> Unit,
    retry: () -> Unit,
    onSuccess: @Composable (T) -> Unit
) {
    when (state) {
        is Lce.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is Lce.Content -> onSuccess(state.value)
        is Lce.Error -> {
            // Keyed on the Error value, so onError runs when this error first appears, not on
            // every recomposition. A new Error wrapping the same throwable object is equal as a
            // data class, so it does not run onError again.
            LaunchedEffect(state) { onError(state.error) }
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Uses the lce_error string when the throwable has no message.
                Text(state.error.message ?: stringResource(R.string.lce_error))
                Button(onClick = retry) { Text(stringResource(R.string.lce_retry)) }
            }
        }
    }
}
