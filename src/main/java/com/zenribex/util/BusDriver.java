package com.zenribex.util;

import android.util.Log;

import com.squareup.otto.Bus;

/** Registers with the bus, tolerating a subscriber that is already (or not) registered. */
public final class BusDriver {
  private BusDriver() {
  }

  public static void tryBusRegister(String logTag, Bus bus, Object subscriber) {
    try {
      bus.register(subscriber);
    } catch (IllegalArgumentException e) {
      Log.w(logTag, "already registered: " + e.getMessage());
    }
  }

  public static void tryBusUnregister(String logTag, Bus bus, Object subscriber) {
    try {
      bus.unregister(subscriber);
    } catch (IllegalArgumentException e) {
      Log.w(logTag, "not registered: " + e.getMessage());
    }
  }
}
