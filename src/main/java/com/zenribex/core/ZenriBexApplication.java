/*
 * Hilt generates the base of this Application subclass. On creation it keeps itself in a static
 * field so static code can reach its injected UrlBuilder, and it starts the Facebook SDK.
 */
package com.zenribex.core;

import android.app.Application;

import com.facebook.FacebookSdk;

import com.zenribex.core.api.UrlBuilder;
import com.zenribex.di.AggregatorEntryPoint;

import javax.inject.Inject;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.HiltAndroidApp;

@HiltAndroidApp(Application.class)
public class ZenriBexApplication extends Hilt_ZenriBexApplication implements Injector {
  private static ZenriBexApplication instance;

  @Inject UrlBuilder urlBuilder;

  @Override
  public void onCreate() {
    super.onCreate();
    // Set after super.onCreate(), where Hilt injects urlBuilder. getUrlBuilder throws a
    // NullPointerException if it is called before onCreate has run.
    instance = this;
    // Facebook's SDK starts here, as its own start-up provider would (library manifests are not merged).
    FacebookSdk.sdkInitialize(this);
  }

  @Override
  public AggregatorEntryPoint getComponent() {
    // Looks the entry point up on the application's component on each call.
    return EntryPoints.get(this, AggregatorEntryPoint.class);
  }

  public static UrlBuilder getUrlBuilder() {
    return instance.urlBuilder;
  }
}
