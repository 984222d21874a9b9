package com.selvevan.auth;

public final class R {
  private R() {}

  public static final class string {
    public static final int home = 2132018314;

    private string() {}
  }
}
