/*
 * Robolectric tests drive the account-confirmation blocker against a stub server loaded from
 * "stubs/data". Each test signs in a user, starts the blocker, then checks toasts, screen texts,
 * the top activity and the server's stored records. The helpers wrap the Launch harness. click
 * settles after each tap so assertions see the resulting screen. code returns a live
 * validation-code record that a test can read or change mid-test. UserManager keeps static flags
 * that the tests set or read, and tearDown clears them after every test so values don't leak
 * between tests.
 */
package com.zenribex.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.core.MainActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.mls.activity.ValidationBlockerActivity;
import com.zenribex.user.LoggedOutActivity;
import com.zenribex.user.UserManager;
import com.zenribex.user.activity.UserUpdateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ValidationBlockerTest {
  private final Launch app = new Launch();

  /**
   * Starts the stub server, signs in the user and launches the blocker. A test may call it again
   * to begin a fresh blocker for the same user, as the wrong-email and skip tests do.
   */
  private void open(String user) throws Exception {
    app.startServer("stubs/data");
    app.signIn(user);
    app.start(new Intent(Launch.app(), ValidationBlockerActivity.class));
  }

  @After
  public void tearDown() {
    // These are static fields, so they outlive the test instance; without this reset, a reason or
    // skip flag set by the skip test would change later tests' dialogs and navigation.
    UserManager.blockerReason = null;
    UserManager.shouldShowSkip = false;
    UserManager.skipBlocker = false;
  }

  private View view(int id) {
    return app.top().findViewById(id);
  }

  /**
   * Settling after the tap lets queued work such as server replies and activity starts run before
   * the caller asserts on toasts or the top activity.
   */
  private void click(int id) {
    view(id).performClick();
    app.settle();
  }

  /**
   * The item id is matched as a string, so 51 looks for itemId "51". The returned object is the
   * server's own record, so addProperty on it changes what the server answers next.
   */
  private JsonObject code(int itemId) throws Exception {
    return app.server.find("validationCodes", "itemId", String.valueOf(itemId));
  }

  @Test
  public void confirmWithPin_wrongCodeThenRightCode_goesOn() throws Exception {
    open("u3");
    // User u3 is shown the PIN flow with masked email and phone contacts.
    assertTrue(app.texts().contains("We emailed you a 4-digit code. Type it below to confirm your email."));
    assertTrue(app.texts().containsAll(java.util.List.of("m***@example.com", "(***) ***-0142", "Verification Code")));

    ((TextView) view(R.id.pin)).setText("1234");
    click(R.id.done_button);
    assertEquals("That code is not right.", ShadowToast.getTextOfLatestToast());
    // After a wrong code both buttons are enabled again, so the user can retry or start over.
    assertTrue(view(R.id.done_button).isEnabled());
    assertTrue(view(R.id.start_over).isEnabled());

    ((TextView) view(R.id.pin)).setText("4821");
    click(R.id.done_button);
    // The right code "4821" leaves the blocker for MainActivity. The user's record still lists one
    // pending validation item afterwards.
    assertEquals(MainActivity.class, app.top().getClass());
    assertEquals(1, app.server.find("users", "id", "u3")
        .getAsJsonObject("currentDetails").getAsJsonArray("pendingValidationItems").size());
  }

  @Test
  public void pinMustHaveFourDigits() throws Exception {
    open("u3");
    ((TextView) view(R.id.pin)).setText("482");
    click(R.id.done_button);
    assertEquals("Please enter a 4-digit pin", ShadowToast.getTextOfLatestToast());
    assertEquals(ValidationBlockerActivity.class, app.top().getClass());
  }

  @Test
  public void withoutPin_doneAsksTheServer_confirmedGoesOn_unconfirmedToasts() throws Exception {
    open("u5");
    assertEquals(View.GONE, view(R.id.pin_container).getVisibility());
    assertEquals("I already confirmed", ((TextView) view(R.id.done_button)).getText().toString());
    click(R.id.done_button);
    assertEquals("Your account is not confirmed yet.", ShadowToast.getTextOfLatestToast());
    assertEquals(ValidationBlockerActivity.class, app.top().getClass());

    // Flipping confirmed on the stub record lets the second tap through without reopening the
    // screen.
    code(51).addProperty("confirmed", true);
    click(R.id.done_button);
    // MainActivity opens (an agent's friend-finder wizard may open over it)
    assertTrue(app.stack.stream().anyMatch(c -> c.get() instanceof MainActivity));
  }

  @Test
  public void resend_sendsAgain_andGreysTheLink() throws Exception {
    open("u3");
    // Resending by phone bumps only item 32's sent count from 1 to 2; item 31 stays at 1. The link
    // turns grey, reads "Resent" and loses its listener, so it can't be tapped twice.
    click(R.id.resend_phone);
    TextView link = (TextView) view(R.id.resend_phone);
    assertEquals("Resent", link.getText().toString());
    assertEquals(Color.LTGRAY, link.getCurrentTextColor());
    assertFalse(link.hasOnClickListeners());
    assertEquals(2, code(32).get("sent").getAsInt());
    assertEquals(1, code(31).get("sent").getAsInt());
    assertEquals(ValidationBlockerActivity.class, app.top().getClass());
  }

  @Test
  public void wrongEmail_opensProfileUpdate_startOver_signsOut() throws Exception {
    open("u3");
    click(R.id.wrong_email);
    assertEquals(UserUpdateActivity.class, app.top().getClass());

    // A fresh blocker is opened, since the wrong-email tap left the profile update screen on top.
    open("u3");
    click(R.id.start_over);
    // Start over signs out, shown by the stored user id being gone from the session preferences.
    assertNull(Launch.app().getSharedPreferences(APIFacade.SESSION_PREFS, Context.MODE_PRIVATE).getString(UserManager.PREF_USER_ID, null));
  }

  @Test
  public void skip_asksInADialog_laterGoesToMainOrLoggedOut() throws Exception {
    open("u3");
    // The skip menu sets skipBlocker and asks in a dialog; the negative button keeps the blocker
    // open.
    shadowOf(app.top()).clickMenuItem(com.zenribex.citysnap.R.id.menuSkip);
    assertTrue(UserManager.skipBlocker);
    assertTrue(app.texts().contains("Your registration stays incomplete until you confirm your account."));
    AlertDialog dialog = (AlertDialog) Launch.Dialogs.showing();
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    app.settle();
    assertEquals(ValidationBlockerActivity.class, app.top().getClass());

    // With a Messaging reason, the back press shows the messaging-specific warning instead; its
    // positive button leads to MainActivity.
    UserManager.blockerReason = UserManager.BlockerReason.Messaging;
    app.top().onBackPressed();
    assertTrue(app.texts().contains("Without confirming your account you can't message agents."));
    ((AlertDialog) Launch.Dialogs.showing()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    UserManager.blockerReason = null;
    app.settle();
    assertEquals(MainActivity.class, app.top().getClass());

    open("u3");
    UserManager.shouldShowSkip = true;
    // With shouldShowSkip set, confirming the skip dialog goes to LoggedOutActivity instead of
    // MainActivity.
    shadowOf(app.top()).clickMenuItem(com.zenribex.citysnap.R.id.menuSkip);
    ((AlertDialog) Launch.Dialogs.showing()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    app.settle();
    assertEquals(LoggedOutActivity.class, app.top().getClass());
  }
}
