/*
 * Drives FindAgentAccountActivity for user u3, started in setUp with MLS id 1 and name NWMLS,
 * through agent search and the outcomes of choosing an agent. search() types into agent_search and
 * settles. choose() clicks a row of agent_list and settles, after which the same list shows
 * validation methods and find_agent_status explains the outcome. Every helper reads from
 * app.top(), so it follows whichever activity is currently on top.
 */
package com.zenribex.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.agent.FindAgentAccountActivity;
import com.zenribex.mls.activity.ValidationBlockerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindAgentAccountTest {
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u3");
    app.start(new Intent(Launch.app(), FindAgentAccountActivity.class)
        .putExtra("onboarding_mlsid", 1L).putExtra("onboarding_mls_name", "NWMLS"));
  }

  private void search(String text) {
    ((TextView) app.top().findViewById(R.id.agent_search)).setText(text);
    app.settle();
  }

  private ListView list() {
    return app.top().findViewById(R.id.agent_list);
  }

  private void choose(int position) {
    list().performItemClick(null, position, position);
    app.settle();
  }

  private String status() {
    return ((TextView) app.top().findViewById(R.id.find_agent_status)).getText().toString();
  }

  @Test
  public void agentSearch_typedTextListsTheMlsAgents_orTheEmptyState() {
    search("ree");
    // Index 0 holds the typed query, followed by the matching agents and offices in the order
    // shown.
    assertEquals(List.of("ree", "Morgan Reed", "Redfin Seattle", "Pat Reedy", "Compass Ballard"), app.texts().subList(0, 5));
    search("zz");
    // A query with no matches empties the list and shows agent_list_empty with its two-line hint.
    assertEquals(0, list().getCount());
    assertEquals("No results found\nTry searching by last name only",
        ((TextView) app.top().findViewById(R.id.agent_list_empty)).getText().toString());
  }

  @Test
  public void validationMethods_ofAnAgent_asRows() {
    search("morgan");
    choose(0);
    assertEquals("We can confirm it is you in one of these ways.", status());
    // Two validation methods give two rows, and only the first row shows its line_view separator.
    assertEquals(2, list().getCount());
    assertTrue(app.texts().containsAll(List.of("By email", "m***@mls.example.com", "By text message", "(***) ***-0142")));
    assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.line_view).getVisibility());
    assertEquals(View.GONE, list().getChildAt(1).findViewById(R.id.line_view).getVisibility());
  }

  @Test
  public void validationOutcomes_emailExists_callUs_notRequired() {
    search("dana");
    choose(0);
    // Choosing an agent whose email is already in use empties the list and explains the outcome in
    // the status text instead.
    assertEquals("An account already uses this agent's email address. Sign in to it instead.", status());
    assertEquals(0, list().getCount());

    search("pat");
    choose(0);
    assertEquals("We can't confirm this account here. Please call us.", status());

    search("lee");
    choose(0);
    // For this agent no validation is required, so the flow moves on to ValidationBlockerActivity.
    assertEquals(ValidationBlockerActivity.class, app.top().getClass());
  }
}
