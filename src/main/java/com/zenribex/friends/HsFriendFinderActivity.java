package com.zenribex.friends;

import android.content.Context;
import android.content.Intent;

import com.zenribex.core.activity.HsSingleFragmentActivity;

/** Finds the user's friends and clients; in wizard mode it leads on through the agent's first steps. */
public class HsFriendFinderActivity extends HsSingleFragmentActivity {
  public static final String WIZARD_MODE_EXTRA = "wizard_mode";

  public static void launchFriendFinderWizard(Context context, boolean wizardMode) {
    context.startActivity(new Intent(context, HsFriendFinderActivity.class)
        .putExtra(WIZARD_MODE_EXTRA, wizardMode)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
