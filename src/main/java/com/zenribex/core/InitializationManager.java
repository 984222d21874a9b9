/*
 * Signs the user out in three steps: it clears the session preferences file, where APIFacade reads
 * the bearer token, then resets the UserManager's user info, then starts the signed-out screen
 * with a null reason.
 */
package com.zenribex.core;

import android.app.Activity;
import android.content.Context;

import com.zenribex.core.api.APIFacade;
import com.zenribex.user.LoggedOutActivity;
import com.zenribex.user.UserManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Ends the session: forgets the signed-in user and shows the signed-out screen. */
@Singleton
public class InitializationManager {
  private final UserManager userManager;

  @Inject
  public InitializationManager(UserManager userManager) {
    this.userManager = userManager;
  }

  public void signOut(Activity activity) {
    // apply() writes to disk in the background, but the in-memory preferences are empty at once,
    // so any request built after this line goes without an Authorization header.
    activity.getSharedPreferences(APIFacade.SESSION_PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    userManager.resetMyUserInfo();
    LoggedOutActivity.startLoggedOutActivityForReason(activity, null);
  }
}
