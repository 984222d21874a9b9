/*
 * Shows one line of text with the signed-in user's display name and email, and no main menu.
 */
package com.zenribex.explore;

import android.os.Bundle;
import android.widget.TextView;

import com.zenribex.citysnap.R;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.user.api.model.HsUserDetails;

/** The user's profile and settings: who is signed in. */
public class ActivitySettings extends HsActivity {
  @Override
  public boolean layoutMainMenu() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.settings_title);
    // The user details are used without a null check, so this screen needs a signed-in user.
    HsUserDetails me = userManager.getMyUserDetails();
    TextView text = new TextView(this);
    // The format string takes the display name first and the email second.
    text.setText(getString(R.string.settings_signed_in_as, me.delegate().getDisplayName(), me.getEmail()));
    setContentView(text);
  }
}
