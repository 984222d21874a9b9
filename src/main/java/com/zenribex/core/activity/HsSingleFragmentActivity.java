package com.zenribex.core.activity;

import android.os.Bundle;

import com.zenribex.R;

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
}
