package com.zenribex.core.event

import androidx.lifecycle.Observer

/** Hands an event's content to the block once, when it has not been handled yet. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
