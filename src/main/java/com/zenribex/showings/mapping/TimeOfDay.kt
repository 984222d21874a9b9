package com.zenribex.showings.mapping

import java.util.Locale

/** A time of day on the 24-hour clock. */
data class TimeOfDay(val hour: Int, val minute: Int) {
    /** As "3:30 PM". */
    fun printSimpleFormat(): String =
        String.format(Locale.US, "%d:%02d %s", if (hour % 12 == 0) 12 else hour % 12, minute, if (hour < 12) "AM" else "PM")
}

/** "HH:mm" (seconds allowed) as a time of day; null when it is not one. */
fun String.toTimeOfDay(): TimeOfDay? {
    val parts = split(':')
    val hour = parts.getOrNull(0)?.toIntOrNull() ?: return null
    val minute = parts.getOrNull(1)?.toIntOrNull() ?: return null
    return if (hour in 0..23 && minute in 0..59) TimeOfDay(hour, minute) else null
}
