package com.zenribex.core;

import android.app.Application;

import com.zenribex.core.api.UrlBuilder;
import com.zenribex.di.AggregatorEntryPoint;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp(Application.class)
public class ZenriBexApplication extends Hilt_ZenriBexApplication implements Injector {

  @Override
  public AggregatorEntryPoint getComponent() {
    return EntryPoints.get(this, AggregatorEntryPoint.class);
  }

  private static final UrlBuilder URL_BUILDER = new UrlBuilder();

  public static UrlBuilder getUrlBuilder() {
    return URL_BUILDER;
  }
}
