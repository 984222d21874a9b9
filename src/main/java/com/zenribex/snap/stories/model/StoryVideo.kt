package com.zenribex.snap.stories.model

import com.zenribex.snap.stories.StoryMedia
import com.zenribex.snap.stories.views.addtext.StoryTextData
import java.io.Serializable

/** A text sticker placed on a story at a point, as fractions (0..1) of the story's width and height. */
data class StorySticker(val text: StoryTextData, val x: Float, val y: Float) : Serializable

/** One story item being edited: its media and the stickers placed on it. */
data class StoryVideo(val media: StoryMedia, val stickers: List<StorySticker> = emptyList()) : Serializable
