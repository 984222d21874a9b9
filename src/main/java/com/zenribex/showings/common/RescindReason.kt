package com.zenribex.showings.common

import com.zenribex.core.attributes.Positioned
import com.zenribex.core.attributes.ResDescribable

/** A reason for cancelling or declining a showing: its label and its place in the list offered. */
interface RescindReason : ResDescribable, Positioned
