/*
 * Shows a sign-in prompt whose message depends on why the user was sent here.
 * startLoggedOutActivityForReason puts a Reason enum into the intent as a Serializable extra.
 * onCreate reads it back and shows that reason's string resource, or a general message when the
 * extra is absent.
 */
package com.zenribex.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenribex.R;

/** The "you need to sign in" screen, with the reason that brought the user here. */
public class LoggedOutActivity extends AppCompatActivity {
  public static final String REASON_EXTRA = "reason";

  public enum Reason {
    Favorite(R.string.logged_out_reason_favorite),
    FollowHomes(R.string.logged_out_reason_follow_homes),
    PropertyHistory(R.string.logged_out_reason_property_history);

    private final int messageResId;

    Reason(int messageResId) {
      this.messageResId = messageResId;
    }
  }

  public static void startLoggedOutActivityForReason(Context context, Reason reason) {
    Intent intent = new Intent(context, LoggedOutActivity.class).putExtra(REASON_EXTRA, reason);
    // A context that is not an Activity, such as the application, has no task to add the activity
    // to. Android therefore needs FLAG_ACTIVITY_NEW_TASK to start one from it.
    if (!(context instanceof android.app.Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_logged_out);
    // The cast holds because the extra is written as a Reason. When the extra is missing, this is
    // null.
    Reason reason = (Reason) getIntent().getSerializableExtra(REASON_EXTRA);
    ((TextView) findViewById(R.id.logged_out_reason)).setText(
        reason == null ? R.string.logged_out_message : reason.messageResId);
  }
}
