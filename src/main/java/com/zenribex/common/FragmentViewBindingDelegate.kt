/*
 * The first read after a view exists calls the binding class's static bind(View) by reflection on
 * requireView, caches the result and registers a view-lifecycle observer that clears the cache
 * when that view is destroyed, so the next view gets a fresh binding.
 */
package com.zenribex.common

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The binding of a fragment's view, made by the binding's bind(View) and dropped with the view. */
class FragmentViewBindingDelegate<T : Any>(
    private val bindingClass: Class<T>,
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        // Must be read between the view's creation and destruction, since requireView throws
        // otherwise.
        val bound = bindingClass.getMethod("bind", View::class.java).invoke(null, fragment.requireView()) as T
        fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding = null
            }
        })
        binding = bound
        return bound
    }
}
