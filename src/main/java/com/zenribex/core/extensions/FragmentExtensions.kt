package com.zenribex.core.extensions

import androidx.fragment.app.Fragment

/** A string argument of the fragment, read on first use; throws when it is missing. */
fun Fragment.requireArgumentString(key: String): Lazy<String> = lazy {
    requireNotNull(requireArguments().getString(key)) { "missing argument $key" }
}
