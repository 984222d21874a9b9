package com.zenribex.agent;

import android.app.Activity;
import android.content.Intent;

import com.zenribex.user.UserManager;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

/** Which onboarding steps a user still has before them. */
public final class OnboardingManager {
  private OnboardingManager() {
  }

  /** A registered, verified user may still confirm their account: the blocker then only informs. */
  public static boolean shouldShowValidationConfirmationView(HsUserDetailsDelegate user) {
    return user != null && user.hasRegisteredAndVerified();
  }

  /** Agents who were never asked for their areas name their zip codes next. */
  public static boolean shouldShowZipCodes(UserManager userManager) {
    HsUserDetailsDelegate user = userManager.getMyUserDetails().delegate();
    return user.isAgent() && user.hasNotBeenAskedForPreferredAreas();
  }

  public static void showZipCode(Activity activity) {
    activity.startActivity(new Intent(activity, ZipCodesActivity.class));
  }
}
