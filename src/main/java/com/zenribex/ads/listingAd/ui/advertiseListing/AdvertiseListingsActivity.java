package com.zenribex.ads.listingAd.ui.advertiseListing;

import android.os.Bundle;

import com.zenribex.citysnap.R;
import com.zenribex.core.activity.HsActivity;

/** Where listing ads are bought, in its plainest form: the offer's title and text. */
public class AdvertiseListingsActivity extends HsActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.advertise_listings_activity);
    setTitle(R.string.advertise_listings_title);
  }

  @Override
  public boolean layoutMainMenu() {
    return false;
  }
}
