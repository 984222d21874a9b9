/*
 * Covers the friend finder for signed-in user u1: search by typed text, friend and client
 * requests, the contacts permission flow, and the wizard sequence. Each test starts the activity
 * through app.start, with extras JSON that selects the mode. type() fills friend_search and
 * settles, and row() builds list rows straight from the adapter. requested() checks the
 * friendRequests records the local server has kept.
 */
package com.zenribex.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.friends.fragment.BoostYourBrandFragment;
import com.zenribex.friends.fragment.EngageYourNetworkFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendFinderTest {
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  private HsFriendFinderActivity open(String extrasJson) throws Exception {
    return (HsFriendFinderActivity) app.start(Launch.intent(HsFriendFinderActivity.class, extrasJson));
  }

  private void type(String text) {
    ((TextView) app.top().findViewById(R.id.friend_search)).setText(text);
    app.settle();
  }

  private View row(int position) {
    ListView list = app.top().findViewById(android.R.id.list);
    // Builds the row from the adapter with no convertView, so it works even before the ListView
    // has laid out any children.
    return list.getAdapter().getView(position, null, list);
  }

  private boolean requested(String to, String type) {
    // Matches on sender u1, recipient and type. For a known user the recipient is the user id
    // (u2); for an invite it is the email address.
    return app.server.all("friendRequests").stream().anyMatch(r -> "u1".equals(r.get("from").getAsString())
        && to.equals(r.get("to").getAsString()) && type.equals(r.get("type").getAsString()));
  }

  @Test
  public void friendFinder_typedEmailFindsTheUser_andSendsAFriendRequest() throws Exception {
    shadowOf(Launch.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    open("{}");
    type("Sam.Okafor@example.com");
    // The first four texts are the typed query, then the user's name, the lower-cased email and
    // the action label.
    assertEquals(List.of("Sam.Okafor@example.com", "Sam Okafor", "sam.okafor@example.com", "Add friend"), app.texts().subList(0, 4));
    row(0).findViewById(R.id.friend_action).performClick();
    app.settle();
    assertEquals("Friend request sent.", ShadowToast.getTextOfLatestToast());
    assertTrue(requested("u2", "friend"));

    // A second request to the same user is reported with a failure toast.
    row(0).findViewById(R.id.friend_action).performClick();
    app.settle();
    assertEquals("Friend request could not be sent at this time.  Please try again.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void unknownAddress_offersAnInvite_notAnAddress_showsTheEmptyState() throws Exception {
    shadowOf(Launch.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    // In find_clients_mode, inviting an unknown address records a request of type client.
    open("{\"find_clients_mode\": true}");
    type("new.client@example.com");
    assertEquals(List.of("Not on CitySnap yet", "new.client@example.com", "Invite"), app.texts().subList(1, 4));
    row(0).findViewById(R.id.friend_action).performClick();
    app.settle();
    assertTrue(requested("new.client@example.com", "client"));

    // An incomplete address produces the empty-state message, including its surrounding spaces as
    // asserted.
    type("new.client@");
    assertTrue(app.texts().contains(" We don't know the person you're searching for.  "));
  }

  @Test
  public void contactsPermission_askedWithCode2_rationaleAfterRefusal_deniedWhenNeverAsk() throws Exception {
    HsFriendFinderActivity activity = open("{}");
    AbstractFriendFinderFragment fragment = (AbstractFriendFinderFragment) activity.getMainFragment();
    // Opening the screen without the permission records asked_read_contacts in the permissions
    // preferences.
    assertTrue(Launch.app().getSharedPreferences("permissions", 0).getBoolean("asked_read_contacts", false));

    shadowOf(Launch.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
    // Request code 2 carries the contacts result. A denial while a rationale is due shows the
    // explanation dialog, and its negative button leaves the denied text visible.
    fragment.onRequestPermissionsResult(2, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_DENIED});
    app.settle();
    assertTrue(app.texts().containsAll(List.of("Contacts", "We look for your friends among your contacts. Allow access to your contacts to find them.")));
    ((AlertDialog) Launch.Dialogs.showing()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    app.settle();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.permission_denied_text).getVisibility());

    shadowOf(Launch.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    fragment.onRequestPermissionsResult(2, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
    // A grant hides the denied text at once, without needing settle().
    assertEquals(View.GONE, activity.findViewById(R.id.permission_denied_text).getVisibility());

    shadowOf(Launch.app()).denyPermissions(Manifest.permission.READ_CONTACTS);
    shadowOf(Launch.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, false);
    // When the permission was already asked and denied and no rationale is due, a fresh screen
    // shows the denied text straight away.
    HsFriendFinderActivity again = open("{}");
    assertEquals(View.VISIBLE, again.findViewById(R.id.permission_denied_text).getVisibility());
  }

  @Test
  public void wizard_nextGoesToBroadcast_thenEngage_doneEndsTheWizard() throws Exception {
    shadowOf(Launch.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    HsFriendFinderActivity activity = open("{\"wizard_mode\": true}");
    // Next moves from the finder to BoostYourBrandFragment and then to EngageYourNetworkFragment.
    // The third press finishes the activity and stores PREF_WIZARD_DONE in the default
    // preferences.
    shadowOf(activity).clickMenuItem(com.zenribex.citysnap.R.id.menu_wizard_next);
    app.settle();
    assertTrue(activity.getMainFragment() instanceof BoostYourBrandFragment);
    assertTrue(app.texts().contains("Broadcast your brand"));
    shadowOf(activity).clickMenuItem(com.zenribex.citysnap.R.id.menu_wizard_next);
    app.settle();
    assertTrue(activity.getMainFragment() instanceof EngageYourNetworkFragment);
    shadowOf(activity).clickMenuItem(com.zenribex.citysnap.R.id.menu_wizard_next);
    assertTrue(activity.isFinishing());
    assertTrue(PreferenceManager.getDefaultSharedPreferences(Launch.app()).getBoolean(EngageYourNetworkFragment.PREF_WIZARD_DONE, false));
  }
}
