/*
 * Checks several agent screens: the no-connections explainer for a target agent, the
 * invite-clients fragment's clipboard, e-mail and friend-finder actions, the continue button in
 * the registration flow, and the agent lists by type. Screens are started or hosted through Launch
 * as u1, with user u2 used for an empty list. Clicks go through app.step or performClick, and
 * results are read as on-screen texts, started intents, the clipboard and toasts.
 */
package com.zenribex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.friends.HsFriendFinderActivity;
import com.zenribex.registration.NewUserCheckYourEmailFragment;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgentScreensTest {
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  private static HsUserDetailsDelegate priya() throws Exception {
    // Builds the target agent by reading back the "a" extra of an intent made by Launch.intent
    // from JSON; the @class entry names the type, which is what makes the cast hold.
    return (HsUserDetailsDelegate) Launch.intent(Activity.class, "{\"a\": {\"@class\": \"com.zenribex.user.api.model.HsUserDetailsDelegate\","
        + " \"id\": \"u13\", \"firstName\": \"Priya\", \"lastName\": \"Shah\"}}").getSerializableExtra("a");
  }

  @Test
  public void noConnectionsShowsBothAgentsAndTheFourTextsWithTheAgentsFirstName() throws Exception {
    // NO_CONNECTIONS true is what gives the "No Connections" title; the second start below leaves
    // it out and gets an empty title.
    Activity a = app.start(new Intent(Launch.app(), ActivityNoConnections.class)
        .putExtra(ActivityNoConnections.NO_CONNECTIONS, true).putExtra(ActivityNoConnections.TARGET_AGENT_KEY, priya()));
    List<String> texts = app.texts();
    assertEquals("No Connections", ((AppCompatActivity) a).getSupportActionBar().getTitle());
    assertTrue(texts.containsAll(Arrays.asList("When you close a deal with Priya, you are connected.",
        "If Priya joins your office, you can see each other.", "If you join Priya's office, you can see each other.",
        "Meet Priya at an open house and connect in person.")));
    // four sections show the signed-in user (Dana Reyes, her photo) and Priya (no photo: her initials),
    // the open-house one Priya only
    assertEquals(5, texts.stream().filter("PS"::equals).count());
    // Each of the four sections shows the signed-in user's icon with an image loaded.
    for (int id : new int[] {R.id.current_user_icon_close_deal, R.id.current_user_icon_your_office,
        R.id.current_user_icon_their_office, R.id.current_user_icon_both}) {
      assertTrue(((com.zenribex.core.view.HsUserIconView) a.findViewById(id)).hasImage());
    }

    Activity untitled = app.start(new Intent(Launch.app(), ActivityNoConnections.class).putExtra(ActivityNoConnections.TARGET_AGENT_KEY, priya()));
    assertEquals("", ((AppCompatActivity) untitled).getSupportActionBar().getTitle());
  }

  @Test
  public void inviteClientsCopiesEmailsAndFindsClientsWithTheAgentsLink() throws Exception {
    // argsFor(true) opens the fragment in invite mode, where the agent's public profile link is
    // copied, mailed and passed on.
    Activity a = app.host(AgentClientsFragment.newInstance(AgentClientsFragment.argsFor(true)));
    String link = "https://www.citysnap.example/real-estate-agents/dana-reyes";

    app.step("click:agent_button_clipboard");
    ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clipboard holds the link as a URI item, not as text, and the toast repeats the same
    // link.
    assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
    assertEquals("Copied to clipboard: " + link, ShadowToast.getTextOfLatestToast());

    a.findViewById(R.id.agent_button_email_yourself).performClick();
    Intent chooser = shadowOf(a).getNextStartedActivity();
    Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Email Clients Yourself", chooser.getStringExtra(Intent.EXTRA_TITLE));
    assertEquals("message/rfc822", email.getType());
    assertEquals(a.getString(com.zenribex.citysnap.R.string.agent_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    // The mail body is the body string, a blank line, the link, a blank line, then a dash and the
    // signed-in agent's name.
    assertEquals(a.getString(com.zenribex.citysnap.R.string.agent_email_body) + "\n\n" + link + "\n\n- Dana Reyes",
        email.getStringExtra(Intent.EXTRA_TEXT));

    app.step("click:agent_button_friend_finder");
    assertTrue(app.top() instanceof HsFriendFinderActivity);
    // The friend finder is opened in find-clients mode through this boolean extra.
    assertTrue(app.top().getIntent().getBooleanExtra("find_clients_mode", false));
  }

  @Test
  public void continueShowsCheckYourEmailOnlyInTheRegistrationFlow() throws Exception {
    // With no arguments the fragment acts as the registration flow, so continue puts the
    // check-your-email fragment into tab_content.
    app.host(AgentClientsFragment.newInstance(null));
    app.step("click:agent_button_continue");
    Fragment shown = ((AppCompatActivity) app.top()).getSupportFragmentManager().findFragmentById(R.id.tab_content);
    assertTrue(shown instanceof NewUserCheckYourEmailFragment);
    assertTrue(app.texts().contains("Check your email: we sent a link to dana.reyes@example.com."));

    Activity other = app.host(AgentClientsFragment.newInstance(AgentClientsFragment.argsFor(false)));
    // argsFor(false) hides the continue button.
    assertEquals(View.GONE, other.findViewById(R.id.agent_button_continue).getVisibility());
  }

  private Activity list(int type) {
    // Every list opens for office o1; only the list type changes between calls.
    return app.start(new Intent(Launch.app(), AgentListActivity.class).putExtra(AgentListActivity.ARG_AGENT_LIST_TYPE, type)
        .putExtra(AgentListActivity.ARG_MLS_OFFICE_ID, "o1"));
  }

  @Test
  public void agentListsShowTheFavouriteRecentAndOfficeAgentsUnderTheirTitles() {
    // Each type gives its own title, then the agents in the order the server returns them; the
    // recently viewed list has the favourites' two agents in the opposite order.
    list(AgentListActivity.ARG_LIST_FAVORITE_AGENTS);
    assertEquals(Arrays.asList("Favorite agents", "Priya Shah", "Marco Bell"), app.texts());
    list(AgentListActivity.ARG_LIST_RECENTLY_VIEWED_AGENTS);
    assertEquals(Arrays.asList("Recently Viewed Agents", "Marco Bell", "Priya Shah"), app.texts());
    list(AgentListActivity.ARG_LIST_OFFICE_ALL);
    assertEquals(Arrays.asList("All agents", "Lee Adams", "Dana Reyes", "Priya Shah"), app.texts());
  }

  @Test
  public void anUnknownTypeShowsOnlyTheToolbarAndAnEmptyListSaysSo() throws Exception {
    Activity a = list(9);
    // Type 9 matches no list, so no fragment is added under the toolbar.
    assertNull(((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.tab_content));

    // u2 has no favourite agents, so the list shows its empty message instead of names.
    app.signIn("u2");
    list(AgentListActivity.ARG_LIST_FAVORITE_AGENTS);
    assertEquals(Arrays.asList("Favorite agents", "No agents here yet."), app.texts());
  }
}
