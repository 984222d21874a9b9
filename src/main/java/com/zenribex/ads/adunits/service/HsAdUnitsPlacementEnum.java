package com.zenribex.ads.adunits.service;

/** Where in the app an ad unit is shown. */
public enum HsAdUnitsPlacementEnum {
  ScreenTakeover
}
