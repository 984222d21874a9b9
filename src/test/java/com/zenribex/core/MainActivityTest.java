/*
 * Tests of MainActivity's tab bar, of the intents that open a given tab, and of logout, each run
 * after @Before starts the test server and signs in u2. visibleTab walks the fragment manager and
 * fails if more than one fragment is visible, so each check also proves that the tabs replace one
 * another. texts reads one activity's own window, for starts where another screen opens on top.
 */
package com.zenribex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.Screens;
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams;
import com.zenribex.explore.fragment.FragmentExplore;
import com.zenribex.explore.model.HsSavedSearch;
import com.zenribex.messaging.fragment.ConversationListFragment;
import com.zenribex.pro.ProTabFragment;
import com.zenribex.profile.frontend.views.ProfileFragment;
import com.zenribex.user.LoggedOutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final Launch app = new Launch();

  @Before
  public void signIn() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u2");
  }

  private Fragment visibleTab(MainActivity a) {
    Fragment shown = null;
    for (Fragment f : a.getSupportFragmentManager().getFragments()) {
      if (f.isVisible()) {
        // A second visible fragment fails here with the message "one tab at a time".
        assertEquals("one tab at a time", null, shown);
        shown = f;
      }
    }
    return shown;
  }

  private static List<String> texts(Activity a) {
    return Screens.texts(a.getWindow().getDecorView());
  }

  @Test
  public void opensOnHomesAndShowsTheChosenTab() {
    MainActivity a = (MainActivity) app.start(MainActivity.getIntent(Launch.app()));
    assertTrue(visibleTab(a) instanceof FragmentExplore);
    assertTrue(app.texts().contains("Ballard: 1 for sale, 0 for rent"));

    BottomNavigationView bar = a.findViewById(R.id.bottom_bar);
    bar.setSelectedItemId(R.id.messages);
    app.settle();
    assertTrue(visibleTab(a) instanceof ConversationListFragment);
    assertTrue(app.texts().contains("Is 12 Pine St still available?"));
    // The conversation list shows one message and not the other, as the server's data for u2
    // decides.
    assertFalse(app.texts().contains("Photos are ready."));

    bar.setSelectedItemId(R.id.agents);
    app.settle();
    assertTrue(visibleTab(a) instanceof ProTabFragment);

    bar.setSelectedItemId(R.id.me);
    app.settle();
    assertTrue(visibleTab(a) instanceof ProfileFragment);
    assertTrue(app.texts().contains("Sam Okafor"));
    // The last tab chosen is recorded as FIRST_FRAGMENT_TAG in the intent at index 0 of
    // MainActivity.parents.
    assertEquals(R.id.me, MainActivity.parents.get(0).getIntExtra(MainActivity.FIRST_FRAGMENT_TAG, 0));
  }

  @Test
  public void intentsOpenTheirTabAndHandOnTheirSearch() {
    assertTrue(visibleTab((MainActivity) app.start(MainActivity.getMeTabIntent(Launch.app()))) instanceof ProfileFragment);
    assertTrue(visibleTab((MainActivity) app.start(MainActivity.getProTabIntent(Launch.app()))) instanceof ProTabFragment);

    // With no tutorial left, a screen-takeover ad opens over the later starts: read the tab's own texts.
    assertTrue(texts(app.start(MainActivity.getAllHomesIntent(Launch.app()))).contains("All homes"));

    // The saved search and the promo params travel as extras, and the expected header joins the
    // search name and the promo code with a middle dot.
    Intent search = MainActivity.getIntent(Launch.app())
        .putExtra(FragmentExplore.getSAVED_SEARCH_TAG(), new HsSavedSearch("Waterfront", "Ballard"))
        .putExtra("PROMO_PARAMS_EXTRA", new HsPromoParams("spring-open-house", null, null, null, null, null, null));
    assertTrue(texts(app.start(search)).contains("Waterfront · spring-open-house"));
  }

  @Test
  public void logoutForgetsBrandAndSessionAndFinishes() {
    SharedPreferences brand = Launch.app().getSharedPreferences("Brand", Context.MODE_PRIVATE);
    // The brand keys and the impersonation id are filled in so that logout can be seen removing
    // them, and a tutorial flag is set false to show that flags survive.
    brand.edit().putString(MainActivity.BRAND, "b").putString(MainActivity.POWERED_BY, "p")
        .putString("impersonate_id", "u1").putBoolean(MainActivity.SHOULD_SHOW_WELCOME, false).commit();

    MainActivity a = (MainActivity) app.start(new Intent(Launch.app(), MainActivity.class).putExtra(MainActivity.LOGOUT_TAG, true));

    // Logout removes the brand keys and the impersonation id, while the tutorial flag keeps its
    // false value.
    assertFalse(brand.contains(MainActivity.BRAND) || brand.contains(MainActivity.POWERED_BY) || brand.contains("impersonate_id"));
    assertFalse("tutorial flags stay", brand.getBoolean(MainActivity.SHOULD_SHOW_WELCOME, true));
    assertFalse(a.userManager.isLoggedIn());
    assertTrue(a.isFinishing());
    // The activity finishes itself and leaves LoggedOutActivity on top.
    assertTrue(app.top() instanceof LoggedOutActivity);
  }
}
