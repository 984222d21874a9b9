package com.zenribex.cycle.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The device's location: the passive provider's last known fix (which may be null). */
public class LocationUtil {
  private static LocationUtil instance;
  private final Context appContext;
  private final LocationManager locationManager;

  private LocationUtil(Context context) {
    appContext = context.getApplicationContext();
    locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
  }

  public static synchronized LocationUtil getInstance(Context context) {
    if (instance == null || instance.appContext != context.getApplicationContext()) {
      instance = new LocationUtil(context);
    }
    return instance;
  }

  /** Succeeds with the last known location (null when there is none); fails without the permission. */
  @SuppressWarnings("MissingPermission")
  public Task<Location> getLocationPassive() {
    try {
      return Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
    } catch (SecurityException e) {
      return Tasks.forException(e);
    }
  }
}
