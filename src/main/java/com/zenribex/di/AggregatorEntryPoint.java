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

  void inject(com.zenribex.core.view.HsImageView view);

  void inject(com.zenribex.agent.ActivityNoConnections activity);

  void inject(com.zenribex.agent.AgentClientsFragment fragment);
  void inject(com.zenribex.broker.ActivityMyReports activity);

  void inject(com.zenribex.broker.ActivityCreateReport activity);

  void inject(com.zenribex.broker.ActivityReport activity);

  void inject(com.zenribex.broker.fragment.FragmentCreateReport fragment);
  void inject(com.zenribex.pro.ProTabFragment fragment);
  void inject(com.zenribex.snap.view.viewendpoint.ViewEndpointHistory view);

  void inject(com.zenribex.snap.fragment.FragmentEndpointAbstract fragment);
}
