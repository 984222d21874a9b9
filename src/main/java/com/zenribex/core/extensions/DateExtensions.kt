package com.zenribex.core.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The day of a date, as "Dec 18, 2026". */
fun Date.toDayString(): String = SimpleDateFormat("MMM d, yyyy", Locale.US).format(this)
