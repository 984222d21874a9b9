/*
 * Records a voice-over for one story item, showing its video muted on a loop or a blurred photo
 * with its stickers fixed in place, and hands the recorded file back to the caller. The view model
 * drives the screen through one-shot events. The done item starts a countdown, and the countdown
 * states swap the overlay and the record button. The startRecord event begins playback and presses
 * the record button, and voiceOverDone or cancelRecord closes the activity with a result. Callers
 * launch the screen with newIntent and read the result with getDataFromIntent.
 */
package com.zenribex.snap.stories.voiceover

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.zenribex.citysnap.R
import com.zenribex.core.event.EventObserver
import com.zenribex.core.getTintedDrawable
import com.zenribex.databinding.StoryAddVoiceoverLayoutBinding
import com.zenribex.snap.stories.StoryMedia
import com.zenribex.snap.stories.model.StoryVideo
import com.zenribex.util.HsUtil
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

@AndroidEntryPoint(com.zenribex.core.activity.HsActivity::class)
class StoryAddVoiceActivity : Hilt_StoryAddVoiceActivity() {
    companion object {
        /**
         * Both extra keys start with the string form of this Class, so they cannot clash with
         * extras that use plain names.
         */
        private val VIDEO_KEY = "${StoryAddVoiceActivity::class.java}.VIDEO_KEY"
        private val RECORDED_VOICEOVER = "${StoryAddVoiceActivity::class.java}.RECORDED_VOICEOVER"

        @JvmStatic
        fun newIntent(context: Context, video: StoryVideo): Intent =
            Intent(context, StoryAddVoiceActivity::class.java).apply {
                putExtra(VIDEO_KEY, video);
            }

        /**
         * Call this only on a RESULT_OK intent, because the cancel path sets no data and the cast
         * then throws.
         */
        @JvmStatic
        fun getDataFromIntent(intent: Intent): File = intent.getSerializableExtra(RECORDED_VOICEOVER) as File
    }

    @Inject
    lateinit var picasso: Picasso

    /**
     * The extra is read on first use, and the non-null assertion makes a launch without it fail at
     * the start of onCreate.
     */
    private val video by lazy { intent.getSerializableExtra(VIDEO_KEY)!! as StoryVideo }

    private val viewModel by lazy { ViewModelProviders.of(this).get(StoryAddVoiceViewModel::class.java) }

    /**
     * One player exists per activity instance, and onDestroy releases it.
     */
    private val exoPlayer: ExoPlayer by lazy { ExoPlayer.Builder(this).build() }

    private val userAgent by lazy { Util.getUserAgent(this, getString(R.string.application_name)) }

    /**
     * The binding is only touched from main-thread lifecycle callbacks, so no synchronisation is
     * needed.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { StoryAddVoiceoverLayoutBinding.inflate(layoutInflater) }

    /**
     * This stays null until the options menu is inflated, so the safe call drops any earlier
     * showDone event.
     */
    private var doneItem: MenuItem? = null

    override fun layoutMainMenu(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = ""
            setHomeAsUpIndicator(getTintedDrawable(this@StoryAddVoiceActivity, R.drawable.ic_clear_black,
                    R.color.White))
        }

        // Each media kind picks which of the two views is visible, and only the video case gives
        // the player a source.
        when (val media = video.media) {
            is StoryMedia.Video -> {
                // The local file becomes a file URI, so the HTTP factory inside DefaultDataSource
                // is only reached for network URIs.
                DefaultMediaSourceFactory(this)
                        .setDataSourceFactory(DefaultDataSource.Factory(this,
                                DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true)))
                        .createMediaSource(MediaItem.fromUri(Uri.parse(media.file.toURI().toString())))
                        .also { exoPlayer.setMediaSource(it) }
                // The player is prepared but paused and set to loop, so playback starts only when
                // recording does.
                exoPlayer.apply {
                    prepare()
                    repeatMode = Player.REPEAT_MODE_ALL
                    playWhenReady = false
                }
                binding.videoView.visibility = View.VISIBLE
                binding.photoView.visibility = View.GONE
            }
            is StoryMedia.Photo -> {
                binding.photoView.setImageBitmap(HsUtil.blur(this, media.bitmap))
                binding.videoView.visibility = View.GONE
                binding.photoView.visibility = View.VISIBLE
            }
            is StoryMedia.GalleryPhoto -> {
                binding.photoView.setImageBitmap(HsUtil.blur(this, media.bitmap))
                binding.videoView.visibility = View.GONE
                binding.photoView.visibility = View.VISIBLE
            }
            is StoryMedia.ListingPhoto -> {
                // The listing photo loads asynchronously, and the blurred bitmap replaces the
                // empty view only when the load succeeds.
                picasso.load(media.url).into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                        binding.photoView.setImageBitmap(HsUtil.blur(this@StoryAddVoiceActivity, bitmap))
                    }

                    override fun onBitmapFailed(errorDrawable: Drawable?) {
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                })
                binding.videoView.visibility = View.GONE
                binding.photoView.visibility = View.VISIBLE
            }
        }
        // The video plays muted so only the recorded voice is heard
        exoPlayer.volume = 0F
        // The player is attached in every case, even for photos, where videoView is hidden.
        binding.videoView.player = exoPlayer
        // Stickers are restored at their saved positions and locked, so they cannot be moved while
        // recording.
        binding.draggableViewLayout.setViewsDraggable(false)
        binding.draggableViewLayout.restoreViews(video.stickers);

        viewModel.showLoading.observe(this, EventObserver { state ->
            if (state == StoryAddVoiceViewState.GetReady.Hide) {
                binding.countdownWrapper.visibility = View.GONE
                val text = resources.getText(R.string.voice_over_instructions)
                // The notes view is shown only when it holds text other than the
                // voice_over_instructions string.
                binding.voiceOverNotes.visibility =
                        if (binding.voiceOverNotes.text.toString() != text) View.VISIBLE
                        else View.GONE
                binding.recordButton.visibility = View.VISIBLE
            } else if (state is StoryAddVoiceViewState.GetReady.Show) {
                binding.voiceOverNotes.visibility = View.GONE
                binding.countdownWrapper.visibility = View.VISIBLE
                binding.recordButton.visibility = View.GONE
                binding.countdownNumber.text = state.time.toString()
                binding.countdownMessage.text = state.message
            }
        })
        // Starting playback and pressing the record button in the same event keeps the voice
        // aligned with the video's start.
        viewModel.startRecord.observe(this, EventObserver {
            exoPlayer.playWhenReady = true
            binding.recordButton.performClick()
        })
        viewModel.showDone.observe(this, EventObserver { doneItem?.isVisible = it })
        viewModel.voiceOverDone.observe(this, EventObserver { voiceOverFile ->
            exoPlayer.playWhenReady = false
            // The File travels as a Serializable extra, which getDataFromIntent casts back.
            Intent().apply {
                putExtra(RECORDED_VOICEOVER, voiceOverFile)
            }.also {
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        })
        viewModel.cancelRecord.observe(this, EventObserver {
            exoPlayer.playWhenReady = false
            setResult(Activity.RESULT_CANCELED)
            finish()
        })
        // The record button reports completion to the view model, which later emits voiceOverDone.
        binding.recordButton.setDone { viewModel.recordButtonClicked() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_voice_over_menu, menu)
        doneItem = menu.findItem(R.id.add_text_done)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow goes through the same back handling, so the view model decides whether
            // to cancel.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // Done does not finish the screen; it starts the countdown that leads to recording.
            R.id.add_text_done -> {
                viewModel.startCountdown()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * super is not called, so the activity closes only when the view model emits cancelRecord or
     * voiceOverDone.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Playback is not resumed in onResume; it restarts only on the next startRecord event.
        exoPlayer.playWhenReady = false
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy, so its resources are not held once the
        // activity is gone.
        exoPlayer.release()
        super.onDestroy();
    }
}
