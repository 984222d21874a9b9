/*
 * Lets the user pick a background track for a story while previewing the story's media. The story
 * arrives as a serialized extra. onCreate shows it either as a muted, looping video through
 * ExoPlayer or as a still image (blurred for gallery and listing photos), with its stickers
 * restored on top. Tapping a track in the horizontal list marks it selected and previews it
 * through a MediaPlayer that the lifecycle callbacks pause, resume and release. On done, the
 * selected raw track is copied to a file in app storage and returned in the result intent, while
 * "None" returns a cancelled result.
 */
package com.zenribex.snap.stories.music

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.Util
import com.zenribex.citysnap.R
import com.zenribex.core.getTintedDrawable
import com.zenribex.core.toPx
import com.zenribex.core.view.SpacerDividerDecoration
import com.zenribex.databinding.StoryAddMusicLayoutBinding
import com.zenribex.snap.stories.StoryMedia
import com.zenribex.snap.stories.model.StoryVideo
import com.zenribex.util.HsUtil
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

@AndroidEntryPoint(com.zenribex.core.activity.HsActivity::class)
class StoryAddMusicActivity : Hilt_StoryAddMusicActivity() {
    /**
     * One entry is selected at a time, starting with "None". That entry has no resource, and
     * donePressed and the tap handler read a null resource as "no music".
     */
    private var mutableMusicList: List<MusicData> = listOf(
        MusicData("None", null, true),
        MusicData("Elevate", R.raw.hold_for_corporate),
        MusicData("Embark", R.raw.embark),
        MusicData("Ukulele", R.raw.ukulele),
        MusicData("Happy March", R.raw.happy_march),
        MusicData("Storytelling", R.raw.storytelling),
        MusicData("Start a Fire", R.raw.start_a_fire),
        MusicData("Girl Power", R.raw.girl_power),
        MusicData("Dream Catcher", R.raw.dream_catcher),
        MusicData("A Great Achievement", R.raw.a_great_achievement),
        MusicData("Just Share", R.raw.just_share)
    )
    /**
     * Read lazily because the intent is available only after the activity starts. The cast throws
     * if the extra is absent, so this screen must be started through newIntent.
     */
    private val storyVideo by lazy { intent.getSerializableExtra(STORY_VIDEO) as StoryVideo }

    /**
     * Null when nothing has been chosen or "None" was tapped; replaced on every tap of a track.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Builds new copies instead of changing items in place, so the adapter gets a fresh list it
     * can diff. Selection is matched by name, so two entries sharing a name would both show as
     * selected.
     */
    private fun updateListWithSelectedItem(selectedItem: MusicData) {
        mutableMusicList = mutableMusicList.map { musicData ->
            musicData.copy(isSelected = selectedItem.name == musicData.name)
        }
        adapter.submitList(mutableMusicList)
    }

    /**
     * Tap handler: update the selection, end the current preview, then start the new one. For
     * example, tapping "Embark" while "Ukulele" plays stops the Ukulele player and creates one for
     * R.raw.embark.
     */
    private val adapter = StoryMusicAdapter {
        updateListWithSelectedItem(it)
        // A player that is currently playing is stopped; any player is released here before its
        // reference is replaced.
        mediaPlayer?.run {
            if (isPlaying) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.release()
        }
        if (it.resource == null) {
            mediaPlayer = null
        } else {
            // MediaPlayer.create returns null when it cannot create a player, and the ?. call then
            // skips start.
            mediaPlayer = MediaPlayer.create(this, it.resource)
            mediaPlayer?.start()
        }
    }

    @Inject
    lateinit var picasso: Picasso

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.listing_stories_menu, menu)
        // The shared story menu's camera-flip action does not apply here, and the done action
        // confirms the choice.
        menu.findItem(com.zenribex.R.id.flip_camera)?.isVisible = false
        menu.findItem(R.id.add_text_done)?.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow, drawn as a clear icon, leaves without calling setResult, so the caller
            // gets the default cancelled result.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.add_text_done -> {
                donePressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Finishes the screen on every path; RESULT_OK is set only when the selected entry has a raw
     * resource.
     */
    private fun donePressed() {
        val selectedItem = mutableMusicList.firstOrNull { data ->
            data.isSelected
        }
        if (selectedItem?.resource == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            // Copy the raw track into app storage so it can be returned as a file
            val newMediaFile = File(filesDir, "story_music.mp3")
            resources.openRawResource(selectedItem.resource).use { FileOutputStream(newMediaFile).use { out -> it.copyTo(out) } }

            val results = Intent()
            // File is Serializable, and getDataFromIntent casts this extra back to a File.
            results.putExtra(MUSIC, newMediaFile)
            setResult(Activity.RESULT_OK, results)
        }

        finish()
    }

    /**
     * Created on first use. onCreate sets its volume and attaches it to the video view for every
     * media kind, so it already exists when onDestroy releases it.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build()
    }
    private val userAgent by lazy {
        Util.getUserAgent(this, getString(R.string.application_name))
    }

    override fun layoutMainMenu() = false

    /**
     * No locking is needed because the binding is only touched from lifecycle callbacks on the
     * main thread.
     */
    private val binding: StoryAddMusicLayoutBinding by lazy(LazyThreadSafetyMode.NONE) {
        StoryAddMusicLayoutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = ""
            setHomeAsUpIndicator(
                getTintedDrawable(
                    this@StoryAddMusicActivity,
                    R.drawable.ic_clear_black,
                    R.color.White
                )
            )
        }

        // Each media kind sets which of the two views is visible, so only one preview shows.
        when (val media = storyVideo.media) {
            is StoryMedia.Video -> {
                // The local file becomes a file URI that is played as a progressive, non-adaptive
                // source.
                val mediaSource: MediaSource =
                    ProgressiveMediaSource.Factory(DefaultDataSource.Factory(this))
                        .createMediaSource(
                            MediaItem.fromUri(
                                Uri.parse(
                                    media.file.toURI().toString()
                                )
                            )
                        )
                exoPlayer.run {
                    setMediaSource(mediaSource)
                    prepare()
                    // Loops the preview but does not start it here; onResume sets playWhenReady to
                    // true.
                    repeatMode = Player.REPEAT_MODE_ALL
                    playWhenReady = false
                }
                binding.videoView.visibility = View.VISIBLE
                binding.photoView.visibility = View.GONE
            }

            is StoryMedia.Photo -> {
                binding.photoView.setImageBitmap(media.bitmap)
                binding.videoView.visibility = View.GONE
                binding.photoView.visibility = View.VISIBLE
            }

            is StoryMedia.GalleryPhoto -> {
                // Gallery photos are shown blurred, unlike camera photos in the branch above.
                binding.photoView.setImageBitmap(HsUtil.blur(this, media.bitmap))
                binding.videoView.visibility = View.GONE
                binding.photoView.visibility = View.VISIBLE
            }

            is StoryMedia.ListingPhoto -> {
                // Picasso loads asynchronously, and the blurred bitmap replaces the image when it
                // arrives. A failed load leaves the photo view without an image.
                picasso.load(media.url).into(object : Target {
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

                    override fun onBitmapFailed(errorDrawable: Drawable?) {}

                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        binding.photoView.setImageBitmap(
                            HsUtil.blur(this@StoryAddMusicActivity, bitmap)
                        )
                    }
                })
                binding.videoView.visibility = View.GONE
                binding.photoView.visibility = View.VISIBLE
            }
        }
        // The video is muted so only the chosen track is heard.
        exoPlayer.volume = 0F
        binding.videoView.player = exoPlayer

        // Stickers are shown where the story placed them, but cannot be moved on this screen.
        binding.draggableViewLayout.setViewsDraggable(false)
        binding.draggableViewLayout.restoreViews(storyVideo.stickers)

        binding.musicList.adapter = adapter
        binding.musicList.addItemDecoration(
            SpacerDividerDecoration(
                8.toPx,
                8.toPx,
                8.toPx
            )
        )
        binding.musicList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapter.submitList(mutableMusicList)
    }

    /**
     * Both players are paused together so no sound continues while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()

        exoPlayer.playWhenReady = false
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()

        exoPlayer.playWhenReady = true
        mediaPlayer?.start()
    }

    /**
     * Releases the players before super.onDestroy.
     */
    override fun onDestroy() {
        exoPlayer.release()

        mediaPlayer?.stop()
        mediaPlayer?.release()

        super.onDestroy()
    }

    companion object {
        /**
         * The keys are prefixed with the class description so they do not clash with other extras
         * on the same intent.
         */
        @JvmStatic
        private val STORY_VIDEO = StoryAddMusicActivity::class.java.toString() + ".STORY_VIDEO"
        @JvmStatic
        private val MUSIC = StoryAddMusicActivity::class.java.toString() + ".MUSIC"

        @JvmStatic
        fun newIntent(context: Context, story: StoryVideo): Intent {
            val intent = Intent(context, StoryAddMusicActivity::class.java)
            intent.putExtra(STORY_VIDEO, story)
            return intent
        }

        @JvmStatic
        fun getDataFromIntent(intent: Intent): File {
            return intent.getSerializableExtra(MUSIC) as File
        }
    }
}
