/*
 * Subscribes to the config that DataHolder keeps. Each config it receives sets the lead-form
 * button to open the preview with that config's image URL. The subscription lives from onCreate to
 * onDestroy.
 */
package com.zenribex.ads.subscriptionAd.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenribex.ads.subscriptionAd.api.DataHolder;
import com.zenribex.ads.subscriptionAd.api.model.HsSubscriptionAdConfig;
import com.zenribex.citysnap.R;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.databinding.SubscriptionAdsHubActivityBinding;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.disposables.Disposable;

/** The video-ads hub, in its plainest form: the selected creative's lead form can be previewed. */
@AndroidEntryPoint(HsActivity.class)
public class SubscriptionAdsHubActivity extends Hilt_SubscriptionAdsHubActivity {
  @Inject DataHolder dataHolder;
  private Disposable disposable;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SubscriptionAdsHubActivityBinding binding = SubscriptionAdsHubActivityBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setTitle(R.string.manage_my_video_ads);
    // The subject replays the last stored config at once. Until a config arrives the button has no
    // click listener, and each newer config replaces the listener.
    disposable = dataHolder.getCurrentSubscriptionAdConfig().subscribe((HsSubscriptionAdConfig config) ->
        binding.previewLeadForm.setOnClickListener(v -> startActivity(new Intent(this, LeadAdFormPreviewActivity.class)
            .putExtra(LeadAdFormPreviewActivity.LEAD_AD_FORM_PREVIEW_IMAGE_URL, config.getLeadFormPreviewImageUrl()))));
  }

  @Override
  protected void onDestroy() {
    // Disposing ends the subscription to the singleton's subject, so the subject no longer calls
    // into this destroyed activity.
    disposable.dispose();
    super.onDestroy();
  }

  @Override
  public boolean layoutMainMenu() {
    return false;
  }
}
