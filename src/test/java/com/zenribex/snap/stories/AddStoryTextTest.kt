/*
 * Runs the add-text fragment through one round trip: styled text is typed, Done stores it in the
 * host activity's ListingStoriesViewModel, clears the field and shows the video UI, then
 * editText(0) loads it back and a second Done replaces the entry.
 */
package com.zenribex.snap.stories

import android.graphics.Color
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenribex.Launch
import com.zenribex.citysnap.R
import com.zenribex.snap.stories.views.addtext.AddStoryTextFragment
import com.zenribex.snap.stories.views.addtext.StoryTextData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddStoryTextTest {
    private val launch = Launch()

    @Test
    fun typedStyledTextIsAddedThenEdited() {
        launch.startServer("stubs/data")
        val fragment = AddStoryTextFragment.newInstance()
        val a = launch.host(fragment) as FragmentActivity
        val vm = ViewModelProvider(a)[ListingStoriesViewModel::class.java]
        assertEquals(false, vm.videoUiVisible.value)
        val text = a.findViewById<EditText>(R.id.story_text)
        text.setText("Open house")
        launch.settle()
        // Fifth colour chip (index 4) and second font chip; with the background on, the text shows
        // white while the stored colour stays the chosen blue, as asserted after Done.
        a.findViewById<RecyclerView>(R.id.colors_list).getChildAt(4).performClick()
        a.findViewById<RecyclerView>(R.id.fonts_list).getChildAt(1).performClick()
        a.findViewById<android.view.View>(R.id.background_toggle).performClick()
        assertEquals(Color.WHITE, text.currentTextColor)
        assertEquals(10, text.selectionStart)   // typing goes on after the text
        fragment.doneButtonPressed()
        val blue = Color.parseColor("#32a2ff")
        assertEquals(listOf(StoryTextData("Open house", blue, R.font.eb_garamond, true)), vm.storyTexts.value)
        assertEquals(true, vm.videoUiVisible.value)
        assertEquals("", text.text.toString())

        // The loaded entry keeps its colour and font, since the second Done stores them without
        // choosing them again.
        vm.editText(0)
        assertEquals("Open house", text.text.toString())
        text.setText("Open house Sat")
        // A second press turns the background off, so the text shows its blue and the stored flag
        // becomes false.
        a.findViewById<android.view.View>(R.id.background_toggle).performClick()
        assertEquals(blue, text.currentTextColor)
        fragment.doneButtonPressed()
        assertEquals(listOf(StoryTextData("Open house Sat", blue, R.font.eb_garamond, false)), vm.storyTexts.value)
    }
}
