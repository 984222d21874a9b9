/*
 * Checks the agent map in its three modes: plain pins from map dots, placard mode with area
 * outlines and property info windows, and conversation mode, whose labels come from listing
 * status. Tests host AgentMapFragment directly, or start ListingsMapActivity with intent extras,
 * then find the MapView by walking the top activity's view tree. Info windows are read as text
 * after showInfoWindow(). Clicking an info window opens ActivityEndpoint with the property
 * delegate, either from the item passed in or, for a dot without one, after a lookup.
 */
package com.zenribex.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.gson.Gson;
import com.zenribex.Launch;
import com.zenribex.agent.fragment.AgentMapFragment;
import com.zenribex.snap.activity.ActivityEndpoint;
import com.zenribex.snap.api.model.HsPropertyAddressItem;
import com.zenribex.snap.api.model.PropertyAddressItemDelegate;
import com.zenribex.user.api.model.HsListingMapDot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AgentMapFragmentTest {
  private static final Gson GSON = new Gson();
  /** Two outlines, joined by '$': around Capitol Hill (4 points) and Ballard (3 points). */
  private static final String POLYGON = "odtaH~zwiV?_gEnvA??~fE$_}}aHnh_jV?_jA~p@?";
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  /**
   * Builds a dot from JSON so that only these four fields are set; the role number picks the pin's
   * title, and role 0 gets no pin.
   */
  private static HsListingMapDot dot(double lat, double lng, int role, long listingId) {
    return GSON.fromJson("{\"lat\":" + lat + ",\"lng\":" + lng + ",\"role\":" + role + ",\"listingId\":" + listingId + "}", HsListingMapDot.class);
  }

  /** A property as the stand-in gives it. */
  private HsPropertyAddressItem property(int id) throws Exception {
    // Fetches one property record over HTTP from the server's properties/{id} path and parses it
    // with Gson; try-with-resources closes the stream.
    try (java.io.InputStream in = new java.net.URL(app.server.baseUrl() + "properties/" + id).openStream()) {
      return GSON.fromJson(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), HsPropertyAddressItem.class);
    }
  }

  /**
   * Depth-first search that returns the first MapView found under v, or null if there is none.
   */
  private static MapView mapView(View v) {
    if (v instanceof MapView) return (MapView) v;
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      MapView m = mapView(((ViewGroup) v).getChildAt(i));
      if (m != null) return m;
    }
    return null;
  }

  private MapView map() {
    return mapView(app.top().getWindow().getDecorView());
  }

  private List<String> infoWindow(Marker m) {
    // The info window view exists only after showInfoWindow(), so this call has to come before
    // map().getInfoWindow() is read.
    m.showInfoWindow();
    return com.zenribex.Screens.texts(map().getInfoWindow());
  }

  @Test
  public void plainModePinsByRoleToggleTheMapTypeAndFitTheCamera() {
    ArrayList<HsListingMapDot> dots = new ArrayList<>(Arrays.asList(dot(47.6145, -122.327, 1, 5001),
        dot(47.6131, -122.3345, 2, 5002), dot(47.6185, -122.347, 3, 5003), dot(47.62, -122.3, 0, 5004)));
    app.host(AgentMapFragment.newInstance(dots, false, 0, null, null));
    GoogleMap map = map().getMap();

    // Four dots give three markers, in dot order: roles 1, 2 and 3 become these titles, and the
    // role 0 dot (5004) is dropped.
    assertEquals(Arrays.asList("Listing Agent", "Buyer's Agent", "Both Sides"),
        map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList()));
    LatLngBounds pins = new LatLngBounds.Builder().include(map.getMarkers().get(0).getPosition())
        .include(map.getMarkers().get(1).getPosition()).include(map.getMarkers().get(2).getPosition()).build();
    // The camera is fitted to the three pins only. Their centre is about 47.6158, -122.337; if the
    // role 0 dot were included, the longitude centre would move to about -122.3235, well outside
    // the 1e-3 tolerance.
    assertEquals(pins.getCenter().latitude, map.getCameraPosition().target.latitude, 1e-3);
    assertEquals(pins.getCenter().longitude, map.getCameraPosition().target.longitude, 1e-3);
    assertTrue(map.getCameraPosition().zoom > 12 && map.getCameraPosition().zoom < 16);
    assertEquals(Arrays.asList("Listing Agent"), infoWindow(map.getMarkers().get(0)));

    // The mode button toggles the map type: normal to hybrid, then back to normal.
    app.step("click:map_mode_button");
    assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
    app.step("click:map_mode_button");
    assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

    app.host(AgentMapFragment.newInstance(new ArrayList<>(Arrays.asList(dot(47.62, -122.3, 0, 5004))), false, 0, null, null));
    assertTrue(map().getMap().getMarkers().isEmpty());   // no pin and no outline: the camera stays
  }

  @Test
  public void placardModeDrawsTheOutlinesShowsPlacardsAndOpensTheProperty() {
    app.start(new Intent(Launch.app(), ListingsMapActivity.class).putExtra(ListingsMapActivity.EXTRA_TITLE, "Dana Reyes Listings")
        .putExtra(ListingsMapActivity.EXTRA_AGENT_ID, "u1").putExtra(ListingsMapActivity.EXTRA_POLYGON, POLYGON));
    GoogleMap map = map().getMap();
    List<Polygon> polygons = map.getPolygons();
    // The POLYGON extra yields two outlines, with 4 and 3 points, in that order.
    assertEquals(Arrays.asList(4, 3), polygons.stream().map(p -> p.getPoints().size()).collect(Collectors.toList()));
    assertEquals(4, map.getMarkers().size());
    // A placard info window shows three lines: the address, the price and the listing status.
    assertEquals(Arrays.asList("12 Pine St\nSeattle, WA 98122 ", "$650,000", "For sale"), infoWindow(map.getMarkers().get(0)));
    // 1500 Broadway has no price: only its address shows
    assertEquals(Arrays.asList("1500 Broadway\nSeattle, WA 98122"), infoWindow(map.getMarkers().get(3)));

    // The reference to the second outline is taken before the toggle; after it, only that outline
    // gets the dark stroke, while the first keeps the normal one.
    Polygon last = polygons.get(1);
    app.step("click:map_mode_button");
    assertEquals(ContextCompat.getColor(app.top(), com.zenribex.citysnap.R.color.explore_polygon_stroke_dark), last.getStrokeColor());
    assertEquals(ContextCompat.getColor(app.top(), com.zenribex.citysnap.R.color.explore_polygon_stroke), polygons.get(0).getStrokeColor());

    map.getMarkers().get(0).showInfoWindow();
    // Clicking the info window opens the property screen, which receives the marker's property as
    // a PropertyAddressItemDelegate extra.
    map().getInfoWindow().performClick();
    app.settle();
    assertTrue(app.top() instanceof ActivityEndpoint);
    assertEquals("12 Pine St", ((PropertyAddressItemDelegate) app.top().getIntent()
        .getSerializableExtra(ActivityEndpoint.PROPERTY_ADDRESS_ITEM_DELEGATE_TAG)).getFullStreetAddress());
  }

  @Test
  public void conversationModeLabelsPinsByListingStatus() throws Exception {
    ArrayList<HsListingMapDot> dots = new ArrayList<>(Arrays.asList(dot(47.6145, -122.327, 1, 101),
        dot(47.6131, -122.3345, 1, 103), dot(47.629, -122.326, 1, 105)));
    // Property items pair with dots by list position (901 with 101, 902 with 103, 904 with 105);
    // the third line of each info window is that listing's status.
    app.host(AgentMapFragment.newInstance(dots, false, 12, new ArrayList<>(Arrays.asList(property(901), property(902), property(904))), null));
    List<Marker> markers = map().getMap().getMarkers();
    assertEquals("Open house", infoWindow(markers.get(0)).get(2));
    assertEquals("Coming soon", infoWindow(markers.get(1)).get(2));
    assertEquals("Sold", infoWindow(markers.get(2)).get(2));
  }

  @Test
  public void aPinWithoutItsPropertyLooksTheListingUpBeforeOpeningIt() throws Exception {
    // three dots and one property item: the dots past the list get no item (and no crash)
    ArrayList<HsListingMapDot> dots = new ArrayList<>(Arrays.asList(dot(47.6145, -122.327, 1, 101),
        dot(47.6131, -122.3345, 2, 103), dot(47.629, -122.326, 1, 105)));
    app.host(AgentMapFragment.newInstance(dots, false, 0, new ArrayList<>(Arrays.asList(property(901))), null));
    // The third dot has no property at index 2, so its click has to look the listing up before
    // ActivityEndpoint opens with the fetched address.
    Marker third = map().getMap().getMarkers().get(2);
    third.showInfoWindow();
    map().getInfoWindow().performClick();
    app.settle();
    assertTrue(app.top() instanceof ActivityEndpoint);
    assertEquals("2210 Yale Ave E", ((PropertyAddressItemDelegate) app.top().getIntent()
        .getSerializableExtra(ActivityEndpoint.PROPERTY_ADDRESS_ITEM_DELEGATE_TAG)).getFullStreetAddress());
  }
}
