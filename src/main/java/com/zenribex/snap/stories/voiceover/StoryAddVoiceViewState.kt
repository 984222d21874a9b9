package com.zenribex.snap.stories.voiceover

/** What the voice-over screen shows before recording. */
sealed class StoryAddVoiceViewState {
    sealed class GetReady : StoryAddVoiceViewState() {
        /** The countdown is over. */
        object Hide : GetReady()

        /** The countdown shows seconds left and a message. */
        data class Show(val time: Int, val message: String) : GetReady()
    }
}
