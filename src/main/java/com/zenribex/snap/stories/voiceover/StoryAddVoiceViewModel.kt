/*
 * Passes state to the screen as one-shot Events through LiveData. startCountdown runs a coroutine
 * in viewModelScope that emits a tick each second, then starts a MediaRecorder writing to a fixed
 * file. recorder is non-null only while recording, which lets recordButtonClicked, onBackPressed
 * and onCleared tell whether there is a recording to stop. onBackPressed deletes the file.
 */
package com.zenribex.snap.stories.voiceover

import android.app.Application
import android.media.MediaRecorder
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenribex.citysnap.R
import com.zenribex.core.event.Event
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

/**
 * Records a voice-over from the microphone: a countdown, then recording until the record button is
 * pressed; back cancels and drops the recording.
 */
class StoryAddVoiceViewModel(application: Application) : AndroidViewModel(application) {
    private val _showLoading = MutableLiveData<Event<StoryAddVoiceViewState.GetReady>>()
    val showLoading: LiveData<Event<StoryAddVoiceViewState.GetReady>> = _showLoading
    private val _startRecord = MutableLiveData<Event<Unit>>()
    val startRecord: LiveData<Event<Unit>> = _startRecord
    /**
     * Starts as true, so the done control shows until a countdown begins.
     */
    private val _showDone = MutableLiveData(Event(true))
    val showDone: LiveData<Event<Boolean>> = _showDone
    private val _voiceOverDone = MutableLiveData<Event<File>>()
    val voiceOverDone: LiveData<Event<File>> = _voiceOverDone
    private val _cancelRecord = MutableLiveData<Event<Unit>>()
    val cancelRecord: LiveData<Event<Unit>> = _cancelRecord

    /**
     * The same path is used each time, so a new recording replaces the last.
     */
    private val file = File(application.filesDir, "story_voice_over.m4a")
    private var countdown: Job? = null
    private var recorder: MediaRecorder? = null

    /** Counts down from 3, one second a step, then starts recording. */
    fun startCountdown() {
        _showDone.value = Event(false)
        countdown = viewModelScope.launch {
            // With COUNTDOWN 3 it emits Show(3), Show(2) and Show(1), each followed by one second.
            for (time in COUNTDOWN downTo 1) {
                _showLoading.value = Event(StoryAddVoiceViewState.GetReady.Show(time, getApplication<Application>().getString(R.string.voice_over_get_ready)))
                delay(1000)
            }
            _showLoading.value = Event(StoryAddVoiceViewState.GetReady.Hide)
            // Assigned only after prepare and start return. The setter order here is the one
            // MediaRecorder requires.
            recorder = newRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.path)
                prepare()
                start()
            }
            _startRecord.value = Event(Unit)
        }
    }

    /** Ends the recording and hands over its file. */
    fun recordButtonClicked() {
        // A click during the countdown finds no recorder and does nothing.
        val recording = recorder ?: return
        stop(recording)
        _voiceOverDone.value = Event(file)
    }

    /** Leaving drops the countdown and the recording so far. */
    fun onBackPressed() {
        // Cancelling during the countdown stops the coroutine before a recorder exists.
        countdown?.cancel()
        recorder?.let { stop(it) }
        file.delete()
        _cancelRecord.value = Event(Unit)
    }

    /**
     * Nulling recorder keeps a later click, back press or onCleared from stopping it twice.
     */
    private fun stop(recording: MediaRecorder) {
        recording.stop()
        recording.release()
        recorder = null
    }

    /**
     * From API 31 the recorder is made with a context, since the no-argument constructor is
     * deprecated there.
     */
    @Suppress("DEPRECATION")
    private fun newRecorder() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(getApplication()) else MediaRecorder()

    override fun onCleared() {
        // Releases a recorder still running when the ViewModel is cleared.
        recorder?.release()
    }

    private companion object {
        const val COUNTDOWN = 3
    }
}
