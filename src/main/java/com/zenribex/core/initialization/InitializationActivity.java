package com.zenribex.core.initialization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenribex.core.MainActivity;

/** The app's start after sign-in or onboarding: it goes on to the main screen. */
public class InitializationActivity extends Activity {
  public static Intent getIntent(Context context, int intentFlags) {
    return new Intent(context, InitializationActivity.class).addFlags(intentFlags);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(MainActivity.getIntent(this));
    finish();
  }
}
