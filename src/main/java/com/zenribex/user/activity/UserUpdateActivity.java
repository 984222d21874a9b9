package com.zenribex.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zenribex.citysnap.R;
import com.zenribex.core.activity.HsActivity;

/** Where the user corrects their profile (e.g. a wrong email address). */
public class UserUpdateActivity extends HsActivity {
  /** Boolean extra: open as the profile update after onboarding. */
  public static final String UPDATE_PROFILE = "update_profile";
  /** Boolean extra: the user is not an agent. */
  public static final String IS_USER = "is_user";

  @Override
  public boolean layoutMainMenu() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.update_profile_title);
    TextView text = new TextView(this);
    text.setText(getString(getIntent().getBooleanExtra(IS_USER, false) ? R.string.update_profile_user : R.string.update_profile_agent,
        userManager.getMyUserDetails().getEmail()));
    setContentView(text);
  }
}
