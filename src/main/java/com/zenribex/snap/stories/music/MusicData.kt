package com.zenribex.snap.stories.music

import androidx.annotation.RawRes

/** A track offered for a story; a null resource is "no music". */
data class MusicData(val name: String, @RawRes val resource: Int?, val isSelected: Boolean = false)
