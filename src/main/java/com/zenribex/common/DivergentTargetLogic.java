package com.zenribex.common;

import com.zenribex.BuildConfig;

import kotlin.jvm.functions.Function0;

/** Which of the two products this build is. */
public final class DivergentTargetLogic {
  private DivergentTargetLogic() {
  }

  public static boolean isCitysnap() {
    return "citysnap".equals(BuildConfig.FLAVOR_targetAppName);
  }

  public static boolean isZenribex() {
    return "zenribex".equals(BuildConfig.FLAVOR_targetAppName);
  }

  /** Runs the block on the CitySnap build only; its result, or null. */
  public static <T> T executeForCitysnapOnly(Function0<T> block) {
    return isCitysnap() ? block.invoke() : null;
  }

  /** Runs the block on the Zenribex build only; its result, or null. */
  public static <T> T executeForZenribexOnly(Function0<T> block) {
    return isZenribex() ? block.invoke() : null;
  }
}
