package com.zenribex.di;

import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.explore.fragment.FragmentExplore;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/** Member injection for the classes that Hilt does not create itself. */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface AggregatorEntryPoint {
  void inject(HsActivity activity);

  void inject(HsFragment fragment);

  void inject(FragmentExplore fragment);

  void inject(com.zenribex.ads.subscriptionAd.activity.LegalTermsActivity activity);
}
