/*
 * Shows a read-only preview of an ad. The item currently selected in the shared DataHolder is
 * shown either as a looping video or as slideshow frames, and an image whose URL comes in the
 * launching intent's extras is loaded alongside it. A bottom sheet is animated in and out on a
 * timer. onCreate wires everything once, and onDestroy disposes the timer subscription and stops
 * video playback, so the sheet toggling and the media both end with the activity.
 */
package com.zenribex.ads.subscriptionAd.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenribex.ads.subscriptionAd.api.DataHolder;
import com.zenribex.ads.subscriptionAd.api.model.HsCreativeTemplate;
import com.zenribex.ads.subscriptionAd.api.model.HsEntityContent;
import com.zenribex.citysnap.R;
import com.zenribex.core.api.UrlBuilder;
import com.zenribex.core.extensions.ContextExtensions;
import com.zenribex.databinding.LeadAdFormPreviewActivityBinding;
import com.squareup.picasso.Picasso;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@AndroidEntryPoint(com.zenribex.core.activity.HsActivity.class)
public class LeadAdFormPreviewActivity extends Hilt_LeadAdFormPreviewActivity {
    /**
     * Extra key under which the caller must put the preview image URL, prefixed with this class's
     * simple name.
     */
    public static final String LEAD_AD_FORM_PREVIEW_IMAGE_URL = LeadAdFormPreviewActivity.class.getSimpleName() + "lead_ad_form_preview_image_url";

    @Inject
    DataHolder dataHolder;
    @Inject
    UrlBuilder urlBuilder;

    private LeadAdFormPreviewActivityBinding binding;
    /**
     * Holds the interval subscription so onDestroy can stop it. Without disposal the timer would
     * keep posting sheet state changes after the activity is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private BottomSheetBehavior bottomSheetBehavior;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LeadAdFormPreviewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.zenribexToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Preview");
            // mutate() gives this drawable its own state, so tinting it with the theme's secondary
            // colour does not recolour other drawables loaded from the same icon resource.
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_clear_black).mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, ContextExtensions.getThemedAttribute(this, com.stripe.android.R.attr.colorSecondary)), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }

        // The selected item's runtime type picks the preview. Entity content plays as a video and
        // hides the slideshow view; a creative template shows its example slideshow frames and
        // hides the video view; anything else, null included, calls finish().
        Object currentlySelectedItem = dataHolder.getCurrentlySelectedItem();
        if (currentlySelectedItem instanceof HsEntityContent) {
            HsEntityContent entityContent = (HsEntityContent) currentlySelectedItem;
            binding.entityContentPreview.setVideoPath(urlBuilder.buildEntityContentUrl(entityContent));
            // Looping is switched on once the player is prepared, so the video repeats until
            // onDestroy stops playback.
            binding.entityContentPreview.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
            binding.entityContentPreview.start();
            binding.videoAdView.setVisibility(View.GONE);
        } else if (currentlySelectedItem instanceof HsCreativeTemplate) {
            HsCreativeTemplate creativeTemplate = (HsCreativeTemplate) currentlySelectedItem;
            binding.videoAdView.setFrames(creativeTemplate.getExampleSlideshow().getFrames(), false);
            binding.entityContentPreview.setVisibility(View.GONE);
        } else {
            finish();
        }

        // This runs on every path, finish() included, so the launching intent is expected to carry
        // extras holding the LEAD_AD_FORM_PREVIEW_IMAGE_URL entry.
        Picasso.with(this)
                .load(getLeadAdFormPreviewImageUrl(getIntent().getExtras()))
                .into(binding.leadAdFormPreviewImage);

        bottomSheetBehavior = BottomSheetBehavior.from(binding.fbPreviewBottomSheet);
        // The sheet starts hidden and not clickable, so the timer below is the only thing that
        // ever shows it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        binding.fbPreviewBottomSheet.setClickable(false);
        // Toggle the preview sheet between expanded and hidden every tick
        disposables.add(Observable.interval(1, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // interval(1, 3, SECONDS) emits 0 after one second and then counts up every
                    // three seconds. The sheet expands at 1 s (count 0), hides at 4 s (count 1),
                    // expands at 7 s (count 2), and so on. Observing on the main thread is needed
                    // because each state change moves views.
                    if (count % 2 == 0) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                }));

        // Returning true consumes every touch the overlay receives, so none of those touches is
        // passed on to other views.
        binding.overlay.setOnTouchListener((view, motionEvent) -> true);

    }

    /**
     * bundle is the launching intent's extras; the URL is read under
     * LEAD_AD_FORM_PREVIEW_IMAGE_URL.
     */
    public String getLeadAdFormPreviewImageUrl(Bundle bundle) {
        return bundle.getString(LEAD_AD_FORM_PREVIEW_IMAGE_URL);
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops the timer before the views it updates are torn down.
        disposables.dispose();
        binding.entityContentPreview.stopPlayback();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button, shown as the tinted clear icon, behaves like back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean layoutMainMenu() {
        return false;
    }
}
