/*
 * Robolectric tests of the story music picker and voice-over screens, each started from a
 * StoryVideo holding a one-colour bitmap and maybe a text sticker, plus a check that such a
 * StoryVideo survives Java serialization. start() launches a screen, and chip() finds a music
 * track by its label. After the Done menu item, results are read through shadowOf(a): a chosen
 * track comes back as a file the size of its raw resource, and None cancels. The voice-over tests
 * step the main looper through the countdown, then record or go back.
 */
package com.zenribex.snap.stories

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenribex.Launch
import com.zenribex.citysnap.R
import com.zenribex.snap.stories.model.StorySticker
import com.zenribex.snap.stories.model.StoryVideo
import com.zenribex.snap.stories.music.StoryAddMusicActivity
import com.zenribex.snap.stories.views.addtext.StoryTextData
import com.zenribex.snap.stories.voiceover.StoryAddVoiceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoryMusicAndVoiceTest {
    private val launch = Launch()
    private val app = Launch.app()
    private val photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(93, 138, 168)) }
    private val sticker = StorySticker(StoryTextData("Open Sat", Color.YELLOW, R.font.lobster), 0.5f, 0.2f)

    /**
     * Each screen needs the server on stubs/data and user u1 signed in before it starts.
     */
    private fun start(intent: Intent): Activity {
        launch.startServer("stubs/data")
        launch.signIn("u1")
        return launch.start(intent)
    }

    /**
     * Searches the rows again on each call, so a rebound row is still found; only rows the
     * RecyclerView has attached are counted, and first() throws NoSuchElementException when no row
     * has that label.
     */
    private fun chip(a: Activity, name: String) =
        (0 until a.findViewById<RecyclerView>(R.id.music_list).childCount)
            .map { a.findViewById<RecyclerView>(R.id.music_list).getChildAt(it) as TextView }.first { it.text == name }

    @Test
    fun theChosenTrackComesBackAsAFile() {
        // Every file the shadow player opens reports 500 ms with no preparation delay, so the
        // chosen track can start and isPlaying can be true.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        val a = start(StoryAddMusicActivity.newIntent(app, StoryVideo(StoryMedia.Photo(photo), listOf(sticker))))
        assertTrue(launch.texts().containsAll(listOf("Open Sat", "None", "Embark")))
        chip(a, "Embark").performClick()
        // The list adapter diffs the new selection on a background thread before it shows it.
        for (i in 0 until 100) {
            launch.settle()
            // A selected chip has black text and the others white, as asserted below; up to 100
            // tries 20 ms apart give the background diff about two seconds.
            if (chip(a, "Embark").currentTextColor == Color.BLACK) break
            Thread.sleep(20)
        }
        assertEquals(Color.BLACK, chip(a, "Embark").currentTextColor)
        assertEquals(Color.WHITE, chip(a, "None").currentTextColor)
        val player = StoryAddMusicActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(a) as android.media.MediaPlayer
        assertTrue(player.isPlaying)
        shadowOf(a).clickMenuItem(R.id.add_text_done)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        val file = StoryAddMusicActivity.getDataFromIntent(shadowOf(a).resultIntent)
        assertEquals(File(app.filesDir, "story_music.mp3"), file)
        assertEquals(app.resources.openRawResource(R.raw.embark).readBytes().size.toLong(), file.length())
    }

    @Test
    fun noneCancelsAndAGalleryPhotoIsBlurred() {
        val a = start(StoryAddMusicActivity.newIntent(app, StoryVideo(StoryMedia.GalleryPhoto(photo))))
        val shown = (a.findViewById<ImageView>(R.id.photo_view).drawable as BitmapDrawable).bitmap
        // A GalleryPhoto is shown reduced: 80 is 0.4 of the 200 px width, the same ratio
        // HsUtilTest expects from HsUtil.blur.
        assertEquals(80, shown.width)
        chip(a, "Ukulele").performClick()
        // Choosing a track and then None leaves nothing chosen, so Done cancels instead of
        // returning a file and the activity finishes.
        chip(a, "None").performClick()
        shadowOf(a).clickMenuItem(R.id.add_text_done)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
    }

    @Test
    fun aPhotoStoryTravelsSerialized() {
        // Writing works only if the StoryVideo and everything it holds can be serialized; the
        // photo must come back too, checked by its height of 300.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(StoryVideo(StoryMedia.Photo(photo), listOf(sticker))) }
        val back = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).readObject() as StoryVideo
        assertEquals(listOf(sticker), back.stickers)
        assertEquals(300, (back.media as StoryMedia.Photo).bitmap.height)
    }

    @Test
    fun aVoiceOverIsRecordedAfterTheCountdown() {
        val a = start(StoryAddVoiceActivity.newIntent(app, StoryVideo(StoryMedia.Photo(photo), listOf(sticker))))
        // Here Done starts a countdown instead of finishing: its first number and prompt are shown
        // and the instructions are not.
        shadowOf(a).clickMenuItem(R.id.add_text_done)
        launch.settle()
        assertTrue(launch.texts().containsAll(listOf("3", "Get ready to talk")))
        assertFalse(launch.texts().contains(app.getString(R.string.voice_over_instructions)))
        // Four seconds of main-looper time run the countdown out, after which it is hidden and the
        // record button shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val record = a.findViewById<View>(R.id.record_button)
        assertEquals(View.VISIBLE, record.visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.countdown_wrapper).visibility)
        record.performClick()
        launch.settle()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // the name only: lifecycle-extensions keeps the first test application in its static factory
        assertEquals("story_voice_over.m4a", StoryAddVoiceActivity.getDataFromIntent(shadowOf(a).resultIntent).name)
    }

    @Test
    fun backCancelsTheVoiceOver() {
        val a = start(StoryAddVoiceActivity.newIntent(app, StoryVideo(StoryMedia.Photo(photo))))
        shadowOf(a).clickMenuItem(R.id.add_text_done)
        a.onBackPressed()
        launch.settle()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
    }
}
