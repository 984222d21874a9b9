package com.zenribex.core.attributes

/** A value with a fixed position, e.g. a tab's index or a reason's order in a list. */
interface Positioned {
    val position: Int
}
