/*
 * Before each test the stub server is started. open signs in a user, or nobody when given null,
 * and opens ActivityEndpoint for a listing id. The address item id is 0, so addresses and follows
 * come from the server's detail, as with address 901. row finds a history-table row by the text in
 * its date cell. followed checks the server's "follows" records for a user and address. Tests may
 * call open several times and read whichever screen is now on top.
 */
package com.zenribex.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.snap.activity.ActivityEndpoint;
import com.zenribex.user.LoggedOutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The history card on the listing detail screen: summary, rows, following and links to past listings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewEndpointHistoryTest {
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
  }

  /**
   * Each call starts another endpoint screen above the previous one; app.top() then reads the
   * newest.
   */
  private Activity open(String user, long listingId) throws Exception {
    app.signIn(user);
    return app.start(Launch.intent(ActivityEndpoint.class, "{\"" + ActivityEndpoint.PROPERTY_ADDRESS_ITEM_DELEGATE_TAG + "\": "
        + "{\"@class\":\"com.zenribex.snap.api.model.PropertyAddressItemDelegate\",\"item\":{\"id\":0,\"listing\":{\"id\":" + listingId + "}}}}"));
  }

  private View row(String date) {
    TableLayout table = app.top().findViewById(R.id.endpointHistoryTableLayout);
    for (int i = 0; i < table.getChildCount(); i++) {
      View row = table.getChildAt(i);
      if (date.equals(((TextView) row.findViewById(R.id.endpointHistoryRowTextViewDate)).getText().toString())) return row;
    }
    // Fails the test at once if no row shows that date.
    throw new AssertionError("no row of " + date);
  }

  private boolean followed(String user, int addressId) {
    return app.server.all("follows").stream()
        .anyMatch(f -> f.get("userId").getAsString().equals(user) && f.get("propertyAddressId").getAsInt() == addressId);
  }

  @Test
  public void followButtonTogglesFollowingOnTheServerWithAToast() throws Exception {
    // Listing 101 belongs to address 901, which u1 does not follow yet.
    open("u1", 101);
    assertFalse(followed("u1", 901));
    app.top().findViewById(R.id.endpointHistoryButtonNotifications).performClick();
    app.settle();
    // The first tap adds a follow record, flips the button text and toasts the user's email. The
    // second tap removes the record with a different toast.
    assertTrue(followed("u1", 901));
    assertEquals("Turn off notifications", ((TextView) app.top().findViewById(R.id.endpointHistoryButtonNotifications)).getText().toString());
    assertEquals("You will receive updates at: dana.reyes@example.com", ShadowToast.getTextOfLatestToast());

    app.top().findViewById(R.id.endpointHistoryButtonNotifications).performClick();
    app.settle();
    assertFalse(followed("u1", 901));
    assertEquals("You will no longer receive updates.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void unverifiedUserIsSentToSignInToFollow() throws Exception {
    // User u2 is sent to LoggedOutActivity with the FollowHomes reason, and no follow record is
    // written.
    open("u2", 101);
    app.top().findViewById(R.id.endpointHistoryButtonNotifications).performClick();
    app.settle();
    assertTrue(app.top() instanceof LoggedOutActivity);
    assertEquals(LoggedOutActivity.Reason.FollowHomes, app.top().getIntent().getSerializableExtra(LoggedOutActivity.REASON_EXTRA));
    assertFalse(followed("u2", 901));
  }

  @Test
  public void summaryFollowsStatusFeaturesAndDates() throws Exception {
    open("u1", 102);   // closed
    List<String> texts = app.texts();
    // For closed listing 102, texts 4 to 9 give the pending date, the "Sold" status, then the
    // price label and the sold date and price.
    assertEquals(List.of("3/5/19", "Sold", "Price", "$575,000", "6/20/19", "$560,000"), texts.subList(4, 10));
    open("u1", 103);   // coming soon: the panel in place of the grid
    assertTrue(app.texts().contains("This home will be on the market soon."));
    assertEquals(View.GONE, app.top().findViewById(R.id.endpointThreeByTwo).getVisibility());
    open("u1", 104);   // rental, days on the app, followed already
    // For rental 104, prices show per month, days are counted on CitySnap, and the button already
    // offers to turn notifications off.
    assertTrue(app.texts().containsAll(List.of("On CitySnap", "$2,400/month", "$2,200/month", "Turn off notifications")));
    open("u1", 106);   // days on market suppressed
    // Listing 106 shows no days-on-market entry after "Current".
    assertEquals(List.of("5/1/22", "Current", "$2,200", "$2,100"), app.texts().subList(4, 8));
    open("u1", 105);   // no original price: no summary, the history still shows
    assertEquals(View.GONE, app.top().findViewById(R.id.endpointThreeByTwo).getVisibility());
    assertTrue(app.texts().containsAll(List.of("05/15/19", "$720,000", "Sold")));
  }

  @Test
  public void pastListingRowOpensItsScreenForPaidAgentsOnly() throws Exception {
    open("u1", 101);   // an MLS agent, not paid
    View other = row("06/20/19");
    assertTrue(other.hasOnClickListeners());
    // For u1, the older row is clickable and coloured blue, but the current row has no listener.
    // Tapping the older row does not open the past-listing screen for an unpaid agent.
    assertFalse(row("11/20/26").hasOnClickListeners());
    assertEquals(ContextCompat.getColor(app.top(), com.zenribex.citysnap.R.color.zenribex_blue),
        ((TextView) other.findViewById(R.id.endpointHistoryRowTextViewEvent)).getCurrentTextColor());
    other.performClick();
    app.settle();
    assertFalse(app.texts().contains("Past listing, 3/5/19 to 6/20/19"));
  }

  @Test
  public void paidAgentOpensThePastListingOnceItsDetailArrives() throws Exception {
    JsonObject u1 = app.server.find("users", "id", "u1");
    // Adding PAID_AGENT to the server's user record before signing in makes u1 a paid agent for
    // this test.
    u1.getAsJsonObject("user").getAsJsonArray("permissions").add("PAID_AGENT");
    open("u1", 101);
    row("06/20/19").performClick();   // not in the store yet: fetched, then opened by its ListingDetailEvent
    app.settle();
    List<String> texts = app.texts();
    assertEquals(List.of("Past listing, 3/5/19 to 6/20/19", "12 Pine St", "Seattle, WA 98122", "$560,000"), texts.subList(0, 4));
    assertTrue(texts.contains("Sold"));

    // Going back returns to the listing screen so the same row can be tapped again.
    app.step("back");
    row("06/20/19").performClick();   // in the store now: opened at once
    app.settle();
    assertEquals("Past listing, 3/5/19 to 6/20/19", app.texts().get(0));
  }

  @Test
  public void signedOutUsersSeeOlderHistoryAsASignInPrompt() throws Exception {
    // Signed out, rows from 06/20/19 show "Sign in" in place of the price with a blur image, while
    // the current row keeps its price. Tapping an older row opens LoggedOutActivity with the
    // PropertyHistory reason.
    open(null, 101);
    View older = row("06/20/19");
    assertEquals("Sign in", ((TextView) older.findViewById(R.id.endpointHistoryRowTextViewPrice)).getText().toString());
    assertEquals(View.VISIBLE, older.findViewById(R.id.endpointHistoryRowImageViewBlur).getVisibility());
    assertNotEquals("Sign in", ((TextView) row("11/20/26").findViewById(R.id.endpointHistoryRowTextViewPrice)).getText().toString());
    older.performClick();
    app.settle();
    assertEquals(LoggedOutActivity.Reason.PropertyHistory, app.top().getIntent().getSerializableExtra(LoggedOutActivity.REASON_EXTRA));
  }
}
