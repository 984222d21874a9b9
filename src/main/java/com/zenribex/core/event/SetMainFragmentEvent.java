package com.zenribex.core.event;

import androidx.fragment.app.Fragment;

/** Bus event: show this fragment as the main one, or go back a fragment when it is null. */
public class SetMainFragmentEvent {
  private final Fragment fragment;

  public SetMainFragmentEvent(Fragment fragment) {
    this.fragment = fragment;
  }

  public Fragment getFragment() {
    return fragment;
  }
}
