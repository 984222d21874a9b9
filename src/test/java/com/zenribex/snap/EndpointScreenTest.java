/*
 * setUp starts the stub server and signs in u1 before each test. The first test opens
 * ActivityEndpoint with a listing item passed as JSON in the intent. It checks the full sequence
 * of texts: address, price, summary and history rows. The second test hosts the endpoint fragment
 * for a property with no listing and checks that its history shows without the summary or price.
 */
package com.zenribex.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zenribex.Launch;
import com.zenribex.snap.activity.ActivityEndpoint;
import com.zenribex.snap.api.model.HsPropertyAddressItem;
import com.zenribex.snap.fragment.FragmentEndpointAbstract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.List;

/** The listing detail screen: the item it is given, then the history card fed by the server's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndpointScreenTest {
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  @Test
  public void listingScreenShowsAddressPriceSummaryAndHistory() throws Exception {
    // The @class entry selects the concrete delegate type the extra is read as. Item 901 carries
    // listing 101 priced at 650000.
    app.start(Launch.intent(ActivityEndpoint.class, "{\"" + ActivityEndpoint.PROPERTY_ADDRESS_ITEM_DELEGATE_TAG + "\": "
        + "{\"@class\":\"com.zenribex.snap.api.model.PropertyAddressItemDelegate\",\"item\":{\"id\":901,"
        + "\"fullStreetAddress\":\"12 Pine St\",\"listing\":{\"id\":101,\"price\":650000}}}}"));
    // Days on market are counted from Oct 1, 2026 to today in UTC, so the expected "N days" text
    // tracks the clock.
    long days = ChronoUnit.DAYS.between(LocalDate.of(2026, 10, 1), LocalDate.now(ZoneOffset.UTC));
    List<String> texts = app.texts();
    // The final text on screen is left out of the comparison.
    assertEquals(List.of("12 Pine St", "Seattle, WA 98122", "$650,000", "Property history",
        "10/1/26", "On market", "Current", "$675,000", days + " days", "$650,000",
        "11/20/26", "$650,000", "Price changed", "10/01/26", "$675,000", "Listed",
        "06/20/19", "$560,000", "Sold", "04/10/19", "Pending", "03/05/19", "$575,000", "Listed",
        "08/01/15", "$410,000", "Tax assessment", "Notify me of price changes"), texts.subList(0, texts.size() - 1));
  }

  @Test
  public void propertyWithoutListingShowsItsHistoryWithoutSummaryOrPrice() throws Exception {
    HsPropertyAddressItem item = new Gson().fromJson(
        "{\"id\":904,\"fullStreetAddress\":\"2210 Yale Ave E\",\"cityStateZip\":\"Seattle, WA 98102\"}", HsPropertyAddressItem.class);
    app.host(FragmentEndpointAbstract.getEndpointFragmentForItem(item.delegate(), null));
    List<String> texts = app.texts();
    assertTrue(texts.containsAll(List.of("2210 Yale Ave E", "05/15/19", "$720,000", "Sold", "01/01/12", "$455,000",
        "Notify me of price changes")));
    // Without a listing, the "Current" row and the "Price" label of the summary are absent.
    assertFalse(texts.contains("Current"));
    assertFalse(texts.contains("Price"));
  }
}
