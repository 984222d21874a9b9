/*
 * Checks the MLS picker for signed-in user u1: its grouping, its filtering, and which screen a
 * chosen MLS opens. deviceAt() grants fine location and simulates a fix, and with that fix a
 * Nearby section appears ahead of the state headers. Without the permission, or without a known
 * location, the list starts at the first state header. click() finds a row by title prefix through
 * the adapter's HsMlsItem entries.
 */
package com.zenribex.mls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.agent.FindAgentAccountActivity;
import com.zenribex.centralAuth.agentSignup.AgentSignupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MlsListAllTest {
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  private void deviceAt(double lat, double lng) {
    shadowOf(Launch.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // A passive-provider fix carrying only latitude and longitude is enough to produce the Nearby
    // section.
    Location l = new Location(LocationManager.PASSIVE_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lng);
    shadowOf((LocationManager) Launch.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
  }

  private ListView list() {
    return app.top().findViewById(R.id.fragmentMlsListAllListView);
  }

  private void click(String text) {
    ListView list = list();
    for (int i = 0; i < list.getCount(); i++) {
      if (((HsMlsItem) list.getAdapter().getItem(i)).getTitle().startsWith(text)) {
        // The row view comes from the adapter, so the click works before layout. The loop takes
        // the first title that starts with the text, so "CA" hits the header rather than any MLS
        // row.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return;
      }
    }
    throw new AssertionError("no row " + text);
  }

  @Test
  public void selectYourMls_nearbyFirstThenStates_filtersAndOpensClaimOrSignup() {
    deviceAt(47.6, -122.3);
    app.start(MlsListAllActivity.getIntent(Launch.app(), null, true));
    List<String> texts = app.texts();
    // An MLS can appear twice: once under Nearby and again under its state header.
    assertEquals(List.of("Nearby", "NWMLS - Northwest Multiple Listing Service", "WWMLS - Whatcom County MLS",
        "CA", "CRMLS - California Regional MLS", "SFAR - San Francisco MLS", "OR", "RMLS - Regional Multiple Listing Service",
        "WA", "NWMLS - Northwest Multiple Listing Service", "WWMLS - Whatcom County MLS"), texts.subList(0, 11));

    MlsListAllFragment fragment = (MlsListAllFragment) ((MlsListAllActivity) app.top()).getMainFragment();
    // The query matches anywhere in a title and ignores case ("regional" finds "Regional").
    // Headers with no matching rows drop out.
    fragment.onQueryTextChange("regional");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("CA", "CRMLS - California Regional MLS", "OR", "RMLS - Regional Multiple Listing Service"),
        app.texts().subList(0, 4));

    click("CRMLS");
    Intent claim = shadowOf(Launch.app()).getNextStartedActivity();
    assertEquals(FindAgentAccountActivity.class.getName(), claim.getComponent().getClassName());
    // The claim Intent carries the row's id as a long and its short name.
    assertEquals(3L, claim.getSerializableExtra("onboarding_mlsid"));
    assertEquals("CRMLS", claim.getStringExtra("onboarding_mls_name"));
    assertTrue(claim.getBooleanExtra("FromOnboarding", false));

    click("RMLS");
    // Choosing RMLS opens AgentSignupActivity instead of the claim flow.
    assertEquals(AgentSignupActivity.class.getName(), shadowOf(Launch.app()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void noLastKnownLocation_noNearbySection() {
    shadowOf(Launch.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    app.start(MlsListAllActivity.getIntent(Launch.app(), null, false));
    assertEquals("CA", app.texts().get(0));
    assertFalse(app.texts().contains("Nearby"));
  }

  @Test
  public void aFailedListShowsAnEmptyList() {
    // With the server stopped, the request fails, and the list stays visible but empty.
    app.server.stop();
    app.start(MlsListAllActivity.getIntent(Launch.app(), null, false));
    app.settle();
    assertEquals(0, list().getCount());
    assertEquals(android.view.View.VISIBLE, list().getVisibility());
  }

  @Test
  public void noLocationPermission_noNearbySection_andHeadersDoNothing() {
    app.start(MlsListAllActivity.getIntent(Launch.app(), null, false));
    assertEquals("CA", app.texts().get(0));
    click("CA");
    // Clicking a state header starts no activity.
    assertEquals(null, shadowOf(Launch.app()).getNextStartedActivity());
  }
}
