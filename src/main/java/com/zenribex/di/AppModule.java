/*
 * Hilt module that builds four app-wide objects once for the application component: an Otto event
 * bus, a Gson instance, and the Play Core update and review managers. The last two are built from
 * the application context, so they do not hold on to any activity.
 */
package com.zenribex.di;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
public class AppModule {
  @Provides @Singleton
  public static Bus provideBus() {
    // ThreadEnforcer.MAIN makes the bus reject register, unregister and post calls made off the
    // main thread, so every subscriber is called on the main thread.
    return new Bus(ThreadEnforcer.MAIN);
  }

  @Provides @Singleton
  public static Gson provideGson() {
    return new Gson();
  }

  @Provides @Singleton
  public static AppUpdateManager provideAppUpdateManager(@ApplicationContext Context context) {
    return AppUpdateManagerFactory.create(context);
  }

  @Provides @Singleton
  public static ReviewManager provideReviewManager(@ApplicationContext Context context) {
    return ReviewManagerFactory.create(context);
  }
}
