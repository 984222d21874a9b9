package com.zenribex;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zenribex.citysnap";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "citysnapProduction";

  public static final int VERSION_CODE = 944;

  public static final String VERSION_NAME = "1.3.7";

  public static final String FLAVOR_targetAppName = "citysnap";

  public static final String FLAVOR_targetAudience = "production";

  public static final String DEBUG_ENV = "nu";

  public static final int MIN_APP_UPDATE_VER_CODE = 0;

  public static final boolean UPDATE_ENABLED = true;
}
