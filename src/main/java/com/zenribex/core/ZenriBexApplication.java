package com.zenribex.core;

import android.app.Application;

import com.facebook.FacebookSdk;

import com.zenribex.di.AggregatorEntryPoint;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp(Application.class)
public class ZenriBexApplication extends Hilt_ZenriBexApplication implements Injector {

  @Override
  public void onCreate() {
    super.onCreate();
    // Facebook's SDK starts here, as its own start-up provider would (library manifests are not merged).
    FacebookSdk.sdkInitialize(this);
  }

  @Override
  public AggregatorEntryPoint getComponent() {
    return EntryPoints.get(this, AggregatorEntryPoint.class);
  }
}
