package com.zenribex.cycle.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The device's location as the passive provider last knew it (null when none or not allowed). */
public final class LocationUtil {
    private final LocationManager locationManager;

    private LocationUtil(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Light to make, so each caller gets one for its context's application. */
    public static LocationUtil getInstance(Context context) {
        return new LocationUtil(context);
    }

    @SuppressLint("MissingPermission")
    public Task<Location> getLocationPassive() {
        try {
            return Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
        } catch (SecurityException e) {
            return Tasks.forResult(null);
        }
    }
}
