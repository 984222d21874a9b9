/*
 * Opens the saved-search list screen for an account passed as a JSON extra, with user u1 signed in
 * to the stub server, and follows it through the vendor sign-in. The sign-in form stays up until
 * the credentials are accepted. After that the list of saved searches appears, and picking one
 * finishes the screen with that search and the same account as its result. Account 71 needs the
 * sign-in, account 72 goes straight to the empty view, and a screen started with no account
 * finishes.
 */
package com.zenribex.blackknight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.blackknight.ui.model.ListingCartSavedSearchModel;
import com.zenribex.blackknight.ui.properties.ParagonPropertiesListActivity;
import com.zenribex.blackknight.ui.savedsearches.ParagonSavedSearchListActivity;
import com.zenribex.explore.fragment.MLSAccountRowViewData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParagonSavedSearchListTest {
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  private Activity open(long accountId) throws Exception {
    // The account is written as JSON whose "@class" is MLSAccountRowViewData, the type the
    // result's account is later read back as. Its logo URL is built from the stub server's base
    // URL.
    return app.start(Launch.intent(ParagonSavedSearchListActivity.class, "{\"" + ParagonSavedSearchListActivity.MLS_ACCOUNT_KEY
        + "\": {\"@class\": \"com.zenribex.explore.fragment.MLSAccountRowViewData\", \"id\": " + accountId
        + ", \"vendorType\": \"Paragon\", \"vendorFeatureType\": \"listing carts\", \"vendorFeatureTypeDescription\": \"Paragon listing carts\","
        + " \"logoUrlLarge\": \"" + app.server.baseUrl() + "images/paragon.png\"}}"));
  }

  /**
   * Fills both fields, clicks the login button and settles, so the server's answer is on screen
   * before the caller asserts on it.
   */
  private void signIn(Activity a, String user, String password) {
    ((TextView) a.findViewById(R.id.mls_login_username)).setText(user);
    ((TextView) a.findViewById(R.id.mls_login_password)).setText(password);
    a.findViewById(R.id.mls_login_button).performClick();
    app.settle();
  }

  @Test
  public void savedSearches_afterTheVendorSignIn_chosenOneReturnsWithTheAccount() throws Exception {
    Activity a = open(71);
    assertEquals(View.VISIBLE, a.findViewById(R.id.mls_log_in_generic_activity).getVisibility());
    assertTrue(app.texts().contains("Sign in to Paragon to see your saved searches."));

    // A wrong password keeps the form up and shows the vendor's error text instead of the list.
    signIn(a, "dreyes", "wrong");
    assertTrue(app.texts().contains("Wrong user name or password for Paragon."));

    signIn(a, "dreyes", "cart-2026");
    assertEquals(View.GONE, a.findViewById(R.id.mls_log_in_generic_activity).getVisibility());
    RecyclerView list = a.findViewById(R.id.recyclerview);
    assertEquals(View.VISIBLE, list.getVisibility());
    assertTrue(app.texts().containsAll(java.util.List.of("Capitol Hill condos under 700k", "2 listings", "Rentals near Denny Way", "1 listing")));

    // The second row view holds the second saved search, whose id comes back as ss2 in the result.
    list.getChildAt(1).performClick();
    assertTrue(a.isFinishing());
    // The result carries the chosen search under SAVED_SEARCH_KEY, and the account, still id 71,
    // under the same key it arrived with.
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    Intent result = shadowOf(a).getResultIntent();
    assertEquals("ss2", ((ListingCartSavedSearchModel) result.getSerializableExtra(ParagonPropertiesListActivity.SAVED_SEARCH_KEY)).getId());
    assertEquals(71, ((MLSAccountRowViewData) result.getParcelableExtra(ParagonSavedSearchListActivity.MLS_ACCOUNT_KEY)).getId());
  }

  @Test
  public void signedInWithoutSavedSearches_showsTheEmptyView() throws Exception {
    Activity a = open(72);
    // For account 72 the form stays hidden, and because there are no saved searches the empty view
    // shows with its explanatory text.
    assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view_container).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.mls_log_in_generic_activity).getVisibility());
    assertEquals("You have no listing carts in Paragon yet. Save a search there and it will show up here.",
        ((TextView) a.findViewById(R.id.empty_view_text)).getText().toString());
  }

  @Test
  public void withoutTheAccount_theScreenFinishes() {
    // The activity is built with no intent extras at all, so the account the screen needs is
    // absent.
    assertTrue(org.robolectric.Robolectric.buildActivity(ParagonSavedSearchListActivity.class).setup().get().isFinishing());
  }
}
