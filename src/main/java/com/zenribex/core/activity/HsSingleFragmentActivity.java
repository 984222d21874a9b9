package com.zenribex.core.activity;

import android.os.Bundle;

import com.zenribex.R;

/** A screen that shows one fragment at a time in its container; a Hilt activity, so Hilt fragments can be hosted. */
@dagger.hilt.android.AndroidEntryPoint(HsActivity.class)
public class HsSingleFragmentActivity extends Hilt_HsSingleFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_single_fragment);
    if (getSupportActionBar() != null) {
      // the window's action bar is this screen's bar: the layout's toolbar is for screens without one
      findViewById(R.id.zenribex_toolbar).setVisibility(android.view.View.GONE);
    }
  }

  @Override
  public boolean layoutMainMenu() {
    return false;
  }

  public void setDisplayHomeAsUpEnabled(boolean enabled) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }
  }
}
