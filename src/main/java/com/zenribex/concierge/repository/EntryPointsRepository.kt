package com.zenribex.concierge.repository

import com.zenribex.core.api.APIFacade
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import javax.inject.Inject
import kotlin.coroutines.resume

/** The signed-in user's concierge subscription state, from the server. */
class EntryPointsRepository @Inject constructor(private val apiFacade: APIFacade) {

    /** Suspends while the server answers; a failed call gives the ERROR state. */
    suspend fun getEntryPoint(): EntryPointState = suspendCancellableCoroutine { continuation ->
        val call = apiFacade.conciergeEntryPoint().subscribe(
            { continuation.resume(it) },
            {
                Timber.w(it)
                continuation.resume(EntryPointState(ConciergeSubscriptionState.ERROR, null, null))
            }
        )
        continuation.invokeOnCancellation { call.dispose() }
    }
}
