/*
 * Wraps TextWatcher so that callers supply only the step that runs after each change.
 */
package com.zenribex.core.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Calls the block with the text after each change. */
fun TextView.addAfterTextChangedListener(block: (Editable?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        // TextWatcher requires these two callbacks; here they do nothing.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = block(s)
    })
}
