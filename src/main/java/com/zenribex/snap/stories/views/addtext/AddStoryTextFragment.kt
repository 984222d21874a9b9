/*
 * Lets the user compose a styled text overlay for a listing story, using a text field and
 * horizontal lists of color swatches and fonts. Every edit replaces one immutable StoryTextData by
 * copy and redraws through updateText, so the field and the background toggle always match that
 * value. The activity-scoped ListingStoriesViewModel can push an existing text to edit, and
 * receives the finished text when doneButtonPressed is called. onResume hides the video UI and
 * doneButtonPressed shows it again.
 */
package com.zenribex.snap.stories.views.addtext

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenribex.citysnap.R
import com.zenribex.common.FragmentViewBindingDelegate
import com.zenribex.core.event.EventObserver
import com.zenribex.core.extensions.addAfterTextChangedListener
import com.zenribex.core.toPx
import com.zenribex.core.view.SpacerDividerDecoration
import com.zenribex.databinding.AddStoryTextLayoutBinding
import com.zenribex.snap.stories.ListingStoriesViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(androidx.fragment.app.Fragment::class)
class AddStoryTextFragment : Hilt_AddStoryTextFragment() {

    private val binding by FragmentViewBindingDelegate(AddStoryTextLayoutBinding::class.java, this)
    /**
     * Single source of truth for the text being styled. It is set in onViewCreated before any
     * adapter callback or listener can read it, and reading it earlier throws.
     */
    private lateinit var currentTextData: StoryTextData
    /**
     * True only while a text pushed by the view model is being changed. It decides between update
     * and add in doneButtonPressed and is reset there.
     */
    private var isEditing = false

    /**
     * A swatch tap replaces only the color, keeping the text, font and background mode, then
     * redraws.
     */
    private val colorsAdapter = TextColorsAdapter {
        currentTextData = currentTextData.copy(color = it)
        updateText(currentTextData)
    }

    /**
     * Stores the font resource id rather than the TextFontData, because updateText loads the
     * typeface from that id.
     */
    private val fontAdapter = TextFontAdapter {
        currentTextData = currentTextData.copy(typeface = it.fontResource)
        updateText(currentTextData)
    }

    /**
     * Scoped to the activity, so this instance is shared with anything else in that activity that
     * asks for ListingStoriesViewModel.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(ListingStoriesViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(com.zenribex.R.layout.add_story_text_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Each new view starts with empty text, the Black color and the first font in the list,
        // until an edit event replaces it.
        currentTextData = StoryTextData(
            "",
            ContextCompat.getColor(requireContext(), R.color.Black),
            R.font.abril_fatface
        )
        updateText(currentTextData)

        // Prevent touches from going through to underlying fragment
        view.setOnTouchListener { _, _ -> true }

        // Opens the editor ready to type. If the manager lookup yields null, the keyboard is
        // simply not shown.
        binding.storyText.requestFocus()
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(binding.storyText, 0)

        binding.colorsList.adapter = colorsAdapter
        binding.colorsList.addItemDecoration(
            SpacerDividerDecoration(
                8.toPx,
                8.toPx,
                8.toPx
            )
        )
        binding.colorsList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The order of this list is the order the swatches appear on screen.
        colorsAdapter.submitList(
            listOf(
                Color.parseColor("#000000"),
                Color.parseColor("#525252"),
                Color.parseColor("#cacaca"),
                Color.parseColor("#ffffff"),
                Color.parseColor("#32a2ff"),
                Color.parseColor("#23e3b5"),
                Color.parseColor("#95e630"),
                Color.parseColor("#ffdf01"),
                Color.parseColor("#f47f21"),
                Color.parseColor("#ee0006"),
                Color.parseColor("#ed858e"),
                Color.parseColor("#d10869"),
                Color.parseColor("#961dff")
            )
        )


        binding.fontsList.adapter = fontAdapter
        binding.fontsList.addItemDecoration(
            SpacerDividerDecoration(
                8.toPx,
                8.toPx,
                8.toPx
            )
        )
        binding.fontsList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The first entry matches the default font given to currentTextData above.
        fontAdapter.submitList(
            listOf(
                TextFontData("Abril", R.font.abril_fatface),
                TextFontData("Garamond", R.font.eb_garamond),
                TextFontData("Fredoka", R.font.fredoka_one),
                TextFontData("Italianno", R.font.italianno),
                TextFontData("Julius", R.font.julius_sans_one),
                TextFontData("Lobster", R.font.lobster),
                TextFontData("Marker", R.font.permanent_marker),
                TextFontData("Poiret", R.font.poiret_one),
                TextFontData("Light", R.font.roboto_light),
                TextFontData("Regular", R.font.roboto_medium),
                TextFontData("Bold", R.font.roboto_bold),
                TextFontData("Satisfy", R.font.satisfy),
                TextFontData("Ultra", R.font.ultra)
            )
        )

        // An edit request switches to edit mode and replaces the whole value, so the color, font,
        // background and text all come from the pushed data.
        viewModel.editStoryText.observe(viewLifecycleOwner, EventObserver {
            isEditing = true
            currentTextData = it
            updateText(it)
        })

        // Switches between colored text on a transparent background and a colored fill behind
        // contrasting text.
        binding.backgroundToggle.setOnClickListener {
            currentTextData = currentTextData.copy(isBackground = !currentTextData.isBackground)
            updateText(currentTextData)
        }

        // Only the text is copied in, with no redraw, because the field already shows what was
        // typed. The setText calls elsewhere also pass through this listener.
        binding.storyText.addAfterTextChangedListener {
            currentTextData = currentTextData.copy(text = it.toString())
        }
    }

    /**
     * Redraws the field and the toggle from one StoryTextData. In background mode the chosen color
     * fills the field and the text is White. The exception is a color equal to the fourth swatch
     * value, where the text is Black instead. Otherwise the text takes the chosen color over a
     * transparent background. The toggle's drawable and text color show which mode is on.
     */
    private fun updateText(
        textData: StoryTextData
    ) {
        if (textData.isBackground) {
            val textColor = if (textData.color == Color.parseColor("#ffffff")) R.color.Black else R.color.White
            binding.storyText.setTextColor(ContextCompat.getColor(requireContext(), textColor))
            binding.storyText.setBackgroundColor(textData.color)
            binding.backgroundToggle.background = ContextCompat.getDrawable(requireContext(), R.drawable.white_circle)
            binding.backgroundToggle.setTextColor(ContextCompat.getColor(requireContext(), R.color.transparent_grey))
        } else {
            val backgroundColor = ContextCompat.getColor(requireContext(), R.color.transparent)
            binding.storyText.setTextColor(textData.color)
            binding.storyText.setBackgroundColor(backgroundColor)
            binding.backgroundToggle.background = ContextCompat.getDrawable(requireContext(), R.drawable.transparent_grey_circle)
            binding.backgroundToggle.setTextColor(ContextCompat.getColor(requireContext(), R.color.White))
        }
        // Setting the text re-enters the text-changed listener, which copies the same text back
        // into currentTextData. The cursor goes back to the end, so typing goes on after the text.
        binding.storyText.setText(textData.text)
        binding.storyText.setSelection(binding.storyText.length())
        binding.storyText.typeface = ResourcesCompat.getFont(requireContext(), textData.typeface)
    }

    /**
     * Sends the value as an update when an existing text is being edited, otherwise as a new text.
     * Clearing the field afterwards runs the text listener. As a result, currentTextData keeps its
     * color, font and mode, but its text becomes empty for the next entry.
     */
    fun doneButtonPressed() {
        if (isEditing) {
            viewModel.updateTextStoryText(currentTextData)
        } else {
            viewModel.addTextStoryText(currentTextData)
        }
        isEditing = false
        binding.storyText.setText("")
        viewModel.showVideoUi(true)
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding.storyText.windowToken, 0)
    }

    /**
     * Each time the fragment returns, the field regains focus and the video UI is hidden, the
     * reverse of doneButtonPressed.
     */
    override fun onResume() {
        super.onResume()
        binding.storyText.requestFocus()
        viewModel.showVideoUi(false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): AddStoryTextFragment {
            return AddStoryTextFragment()
        }
    }
}
