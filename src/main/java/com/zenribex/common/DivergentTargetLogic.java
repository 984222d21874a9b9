package com.zenribex.common;

import com.zenribex.BuildConfig;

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
}
