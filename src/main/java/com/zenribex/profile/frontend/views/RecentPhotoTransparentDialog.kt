/*
 * Shows one photo, loaded from a URL with Picasso, in a full-screen dialog whose toolbar
 * navigation button closes it. getInstance stores the URL in the fragment arguments, where the url
 * property reads it back, so the dialog must be built through getInstance. Picasso is injected in
 * onAttach, which runs before onViewCreated uses it.
 */
package com.zenribex.profile.frontend.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.zenribex.citysnap.R
import com.zenribex.core.ZenriBexApplication
import com.zenribex.core.extensions.requireArgumentString
import com.zenribex.databinding.RecentPhotoDialogBinding
import com.squareup.picasso.Picasso
import javax.inject.Inject

class RecentPhotoTransparentDialog : DialogFragment() {

    private val url: String by requireArgumentString(PHOTO_URL_PARAM)

    private lateinit var binding: RecentPhotoDialogBinding

    @Inject
    lateinit var picasso: Picasso

    companion object {
        private const val PHOTO_URL_PARAM = "PhotoUrlParam"

        fun getInstance(photoUrl: String): RecentPhotoTransparentDialog {
            val fragment = RecentPhotoTransparentDialog()
            val args = Bundle()
            args.putString(PHOTO_URL_PARAM, photoUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment attaches the returned root itself.
        binding = RecentPhotoDialogBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recentPhotoToolbar.setNavigationOnClickListener {
            dismiss()
        }
        picasso.load(url).into(binding.recentPhoto)
    }

    /**
     * Runs once the dialog exists, so its window can be stretched to fill the screen on both axes.
     * If the dialog or window is null, the call is skipped.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as ZenriBexApplication).component
            .inject(this)
    }

    /**
     * DialogFragment uses this style when it creates the dialog, giving the full-screen look.
     */
    override fun getTheme(): Int {
        return R.style.AppTheme_FullScreenDialog
    }
}
