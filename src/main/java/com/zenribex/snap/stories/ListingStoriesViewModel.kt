package com.zenribex.snap.stories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenribex.core.event.Event
import com.zenribex.snap.stories.views.addtext.StoryTextData

/**
 * The listing-stories screen's shared state: the texts added to the story, the one being edited,
 * and whether the video controls show.
 */
class ListingStoriesViewModel : ViewModel() {
    private val _storyTexts = MutableLiveData<List<StoryTextData>>(emptyList())
    val storyTexts: LiveData<List<StoryTextData>> = _storyTexts

    private val _editStoryText = MutableLiveData<Event<StoryTextData>>()
    val editStoryText: LiveData<Event<StoryTextData>> = _editStoryText

    private val _videoUiVisible = MutableLiveData(true)
    val videoUiVisible: LiveData<Boolean> = _videoUiVisible

    private var editedIndex = -1

    /** Opens one of the story's texts in the text editor. */
    fun editText(index: Int) {
        editedIndex = index
        _editStoryText.value = Event(_storyTexts.value!![index])
    }

    fun addTextStoryText(data: StoryTextData) {
        _storyTexts.value = _storyTexts.value!! + data
    }

    /** Replaces the text opened by editText. */
    fun updateTextStoryText(data: StoryTextData) {
        _storyTexts.value = _storyTexts.value!!.mapIndexed { i, old -> if (i == editedIndex) data else old }
        editedIndex = -1
    }

    fun showVideoUi(show: Boolean) {
        _videoUiVisible.value = show
    }
}
