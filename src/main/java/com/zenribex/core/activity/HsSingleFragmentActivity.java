package com.zenribex.core.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenribex.R;
import com.zenribex.core.fragment.HsFragment;

/** A screen that shows one fragment at a time in its container. */
public class HsSingleFragmentActivity extends HsActivity {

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

  /** Back goes to the shown fragment first. */
  @Override
  public void onBackPressed() {
    Fragment fragment = getMainFragment();
    if (fragment instanceof HsFragment && ((HsFragment) fragment).onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }
}
