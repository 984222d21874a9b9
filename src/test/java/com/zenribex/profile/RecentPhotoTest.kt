/*
 * Shows RecentPhotoTransparentDialog for an image the stub server serves, inside a bare fragment
 * activity. The test checks that the dialog window fills the screen and waits for the photo to
 * load. It then taps the toolbar's navigation button and checks the dialog is no longer added.
 */
package com.zenribex.profile

import android.content.Intent
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.zenribex.Launch
import com.zenribex.citysnap.R
import com.zenribex.core.activity.HsSingleFragmentActivity
import com.zenribex.profile.frontend.views.RecentPhotoTransparentDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecentPhotoTest {
    @Test
    fun thePhotoShowsFullScreenAndTheToolbarButtonCloses() {
        val launch = Launch()
        launch.startServer("stubs/data")
        val a = launch.start(Intent(Launch.app(), HsSingleFragmentActivity::class.java)) as FragmentActivity
        val dialog = RecentPhotoTransparentDialog.getInstance(launch.server.baseUrl() + "images/recent1.png")
        dialog.show(a.supportFragmentManager, "photo")
        launch.settle()
        val window = dialog.requireDialog().window!!
        // -1 is MATCH_PARENT, so the window takes the full width and height.
        assertTrue(window.attributes.width == -1 && window.attributes.height == -1)
        val photo = window.decorView.findViewById<ImageView>(R.id.recent_photo)
        // The image arrives from the stub server, so the loop polls up to 50 times: each round
        // sleeps 100 ms of real time and advances the main looper by 250 ms. It stops as soon as
        // the drawable is set, waiting about 5 s of real time at most.
        for (i in 0 until 50) {
            if (photo.drawable != null) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
        }
        assertNotNull(photo.drawable)
        val toolbar = window.decorView.findViewById<Toolbar>(R.id.recent_photo_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        launch.settle()
        assertFalse(dialog.isAdded)
    }
}
