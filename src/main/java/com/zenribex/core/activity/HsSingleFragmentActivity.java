package com.zenribex.core.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenribex.R;

/** A screen that shows one fragment at a time in its container; a Hilt activity, so Hilt fragments can be hosted. */
@dagger.hilt.android.AndroidEntryPoint(HsActivity.class)
public class HsSingleFragmentActivity extends Hilt_HsSingleFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_single_fragment);
  }

  @Override
  public boolean layoutMainMenu() {
    return false;
  }

  /** The fragment shown now. */
  public Fragment getMainFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.tab_content);
  }

  public void setDisplayHomeAsUpEnabled(boolean enabled) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }
  }
}
