/*
 * String helpers: a null-or-empty check, and dollar amounts in US format, optionally shortened
 * with K or M.
 */
package com.zenribex.util;

import java.util.Locale;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isNullOrEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** Dollars, e.g. $1,250,000; short: $1.3M, $850K, $900. */
  public static String inDollars(long amount, boolean abbreviate) {
    if (!abbreviate) {
      return String.format(Locale.US, "$%,d", amount);
    }
    if (Math.abs(amount) >= 1_000_000) {
      // 1,250,000 formats as $1.3M. 2,000,000 formats as $2.0M, and replace trims it to $2M.
      return String.format(Locale.US, "$%.1fM", amount / 1_000_000.0).replace(".0M", "M");
    }
    if (Math.abs(amount) >= 1_000) {
      // For example, 849,600 / 1,000 = 849.6, which rounds to $850K.
      return String.format(Locale.US, "$%dK", Math.round(amount / 1_000.0));
    }
    return "$" + amount;
  }
}
