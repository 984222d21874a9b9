/*
 * Hub screen for video ads and listing ads. It stores UTM data from the intent in the shared
 * DataHolder and lays out a video-ads card and a listing-ads card, whose order and text depend on
 * the user's subscription state. It then fetches the subscription ad configuration into
 * DataHolder. On each resume it reads the current configuration and fills the video card with a
 * slideshow or a looping video. One CompositeDisposable collects every subscription and is
 * disposed in onDestroy, after which DataHolder is told to clean up as well.
 */
package com.zenribex.ads.subscriptionAd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenribex.ads.listingAd.ui.advertiseListing.AdvertiseListingsActivity;
import com.zenribex.ads.subscriptionAd.api.DataHolder;
import com.zenribex.ads.subscriptionAd.api.model.HsSubscriptionAd;
import com.zenribex.ads.subscriptionAd.api.model.HsSubscriptionAdConfig;
import com.zenribex.ads.subscriptionAd.api.model.HsUtm;
import com.zenribex.citysnap.R;
import com.zenribex.core.api.UrlBuilder;
import com.zenribex.databinding.ListingAdsCardLayoutBinding;
import com.zenribex.databinding.MainHubLayoutBinding;
import com.zenribex.databinding.VideoAdsCardLayoutBinding;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

@AndroidEntryPoint(com.zenribex.core.activity.HsActivity.class)
public class MainHubActivity extends Hilt_MainHubActivity {

    /**
     * Extra key for the HsUtm parcelable read in parseArgs, prefixed with this class's simple
     * name.
     */
    public static final String UTMS_KEY = MainHubActivity.class.getSimpleName() + "utms_key";

    @Inject
    DataHolder dataHolder;
    @Inject
    UrlBuilder urlBuilder;
    private MainHubLayoutBinding binding;
    private VideoAdsCardLayoutBinding videoAdsCard;
    private ListingAdsCardLayoutBinding listingAdsCard;
    /**
     * Shared by the subscriptions made in onCreate, onNewIntent and onResume. onDestroy disposes
     * it and sets it to null, so nothing may be added to it after that.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MainHubLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Both cards are inflated without attaching, so setupCards can choose the order in which
        // they are added to binding.content.
        videoAdsCard = VideoAdsCardLayoutBinding.inflate(getLayoutInflater(), binding.content, false);
        listingAdsCard = ListingAdsCardLayoutBinding.inflate(getLayoutInflater(), binding.content, false);

        setSupportActionBar(binding.zenribexToolbar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Facebook Advertising");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // parseArgs runs first, so DataHolder already holds the intent's UTM when setupCards
        // requests the configuration.
        parseArgs();
        setupCards();
    }

    private void parseArgs() {
        // If the extra is missing this yields null, and the null is handed to DataHolder as is.
        HsUtm utm = getIntent().getParcelableExtra(UTMS_KEY);
        dataHolder.setUtm(utm);
    }

    private void setupCards() {
        // With a running subscription ad, the listing card comes first and the video card switches
        // to the manage/edit texts. Otherwise the video card leads and shows the introductory
        // texts.
        if (userManager.getMyUserDetails().getCurrentDetails().hasRunningSubcriptionAd()) {
            binding.content.addView(listingAdsCard.getRoot());
            binding.content.addView(videoAdsCard.getRoot());
            videoAdsCard.videoAdsTitle.setText(R.string.manage_my_video_ads);
            videoAdsCard.videoAdsDescription.setText(R.string.edit_video_ads);
        } else {
            binding.content.addView(videoAdsCard.getRoot());
            binding.content.addView(listingAdsCard.getRoot());
            videoAdsCard.videoAdsTitle.setText(R.string.video_ads_by_zip_main_hub);
            videoAdsCard.videoAdsDescription.setText(R.string.video_ads_description_main_hub);
        }

        // The card is set to GONE when canBuyListingAd is false. Only in the other case does
        // tapping it open AdvertiseListingsActivity.
        if (!userManager.getMyUserDetails().getCurrentDetails().canBuyListingAd()) {
            listingAdsCard.getRoot().setVisibility(View.GONE);
        } else {
            listingAdsCard.getRoot().setOnClickListener(v -> {
                startActivity(new Intent(MainHubActivity.this, AdvertiseListingsActivity.class));
            });
        }

        // The configuration is fetched on the io scheduler and stored back into DataHolder on the
        // main thread. Errors are only logged at debug level, so the stored config is left
        // unchanged.
        Observable<HsSubscriptionAdConfig> subscriptionAdConfigObservable = dataHolder.getSubscriptionAdConfig().subscribeOn(Schedulers.io());
        compositeDisposable.add(subscriptionAdConfigObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        config -> dataHolder.setSubscriptionAdConfig(config),
                        error -> {
                            Timber.d(error);
                        }
                ));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent delivered to the running activity closes it when canBuyListingAd is false.
        // finish() does not return early, so the configuration is requested again in both cases,
        // the same way setupCards does it.
        if (!userManager.getMyUserDetails().getCurrentDetails().canBuyListingAd()) {
            finish();
        }

        compositeDisposable.add(dataHolder.getSubscriptionAdConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        config -> dataHolder.setSubscriptionAdConfig(config),
                        error -> {
                            Timber.d(error);
                        }
                ));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from another screen rebuilds the video card
        // from DataHolder's current configuration.
        compositeDisposable.add(dataHolder.getCurrentSubscriptionAdConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setData));
    }

    private void setData(HsSubscriptionAdConfig currentSubscriptionAdConfig) {
        // A null configuration hides the whole video card, and no click listener is set on it.
        if (currentSubscriptionAdConfig == null) {
            videoAdsCard.getRoot().setVisibility(View.GONE);
            return;
        }
        HsSubscriptionAd subscriptionAd = currentSubscriptionAdConfig.getPrimarySubscriptionAd();
        // creativeType 1 resets and shows the slideshow view with the template's example frames and
        // hides the video view. Type 2 hides the slideshow and shows the entity content as a looping
        // video. Any other value leaves both views as they were.
        if (subscriptionAd.creativeType() == HsSubscriptionAd.CREATIVE_TEMPLATE) {
            videoAdsCard.videoAdView.reset();
            videoAdsCard.videoAdView.setFrames(subscriptionAd.creativeTemplate().getExampleSlideshow().getFrames(), false);
            videoAdsCard.videoAdView.setVisibility(View.VISIBLE);
            videoAdsCard.entityContentPreview.setVisibility(View.GONE);
        } else if (subscriptionAd.creativeType() == HsSubscriptionAd.CREATIVE_ENTITY_CONTENT) {
            videoAdsCard.videoAdView.setVisibility(View.GONE);
            videoAdsCard.entityContentPreview.setVisibility(View.VISIBLE);
            videoAdsCard.entityContentPreview.setVideoPath(urlBuilder.buildEntityContentUrl(subscriptionAd.creativeEntityContent()));
            videoAdsCard.entityContentPreview.setOnPreparedListener(mediaPlayer -> mediaPlayer.setLooping(true));
            videoAdsCard.entityContentPreview.start();
        }

        // Tapping the video card opens SubscriptionAdsHubActivity. The listener is set again on
        // each resume that brings a non-null config.
        videoAdsCard.getRoot().setOnClickListener(v -> {
            startActivity(new Intent(MainHubActivity.this, SubscriptionAdsHubActivity.class));
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing first drops pending config callbacks before video playback and DataHolder are
        // torn down. The field is then set to null.
        compositeDisposable.dispose();
        compositeDisposable = null;
        videoAdsCard.entityContentPreview.stopPlayback();
        // DataHolder.onDestroy is called here, so the shared holder's cleanup is tied to the end
        // of this activity.
        dataHolder.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean layoutMainMenu() {
        return false;
    }
}
