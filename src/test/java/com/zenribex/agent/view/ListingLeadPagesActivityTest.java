/*
 * Checks the listing lead page screen, which shows a web page for one listing and tracks what the
 * agent does with it. Without a Pro Plus subscription the page is a preview with an unlock button
 * that leads to the order summary. With the subscription running, the copy and share buttons hand
 * out the link without its preview parameter. Every step is checked by reading the listingEvents
 * records the server stored, in the order they were made.
 */
package com.zenribex.agent.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.ads.gmb.ui.gmbordersummary.GmbOrderSummaryActivity;
import com.zenribex.snap.api.model.HsListingDetail;
import com.zenribex.snap.api.model.ListingDetailDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ListingLeadPagesActivityTest {
  /**
   * The loaded URL carries preview=1; the copied and shared link is the same URL with that
   * parameter removed.
   */
  private static final String URL = "https://www.zenribex.example/lead/5001?id=5001&preview=1";
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  private Activity open() {
    // A minimal listing with only its id and property address id; id 101 is the entity id expected
    // in every recorded event.
    ListingDetailDelegate listing = new ListingDetailDelegate(new com.google.gson.Gson()
        .fromJson("{\"id\": 101, \"propertyAddressId\": 901}", HsListingDetail.class));
    return app.start(ListingLeadPagesActivity.getIntent(Launch.app(), URL, "Open House Page", null, listing));
  }

  /** The interactions the stand-in recorded, as "type:listing:status:content". */
  private List<String> events() {
    // Turns each stored event into "type:entityId:status:content"; each record must have all four
    // fields, since a missing one fails here with a NullPointerException.
    return app.server.all("listingEvents").stream().map(e -> e.get("eventType").getAsString() + ":" + e.get("entityId").getAsLong()
        + ":" + e.get("entityStatus").getAsInt() + ":" + e.getAsJsonObject("promoParams").get("content").getAsString())
        .collect(Collectors.toList());
  }

  @Test
  public void withoutProPlusThePagePreviewOffersUnlockWhichOpensTheOrderSummary() {
    Activity a = open();
    assertEquals("Open House Page", ((androidx.appcompat.app.AppCompatActivity) a).getSupportActionBar().getTitle());
    assertEquals(URL, shadowOf((WebView) a.findViewById(R.id.leadpage_website)).getLastLoadedUrl());
    assertEquals(View.GONE, a.findViewById(R.id.pro_plus_button_wrapper).getVisibility());
    // Opening without Pro Plus records exactly one event, the preview view, with status 1.
    assertEquals(List.of("ViewedProPlusLeadPagePreview:101:1:open-house-page"), events());

    app.step("click:unlock_webpage");
    // The unlock button opens the order summary, started from lead pages and unpaid.
    assertTrue(app.top() instanceof GmbOrderSummaryActivity);
    assertTrue(app.texts().containsAll(List.of("Listing lead pages", "Started from: lead_pages", "Not purchased: the order is unpaid.")));
  }

  @Test
  public void proPlusUsersCopyAndShareThePublicLinkAndEachStepIsTracked() throws Exception {
    // only a test sets a paid state: Dana's Pro Plus subscription runs
    app.server.find("users", "id", "u1").addProperty("proPlusSubscription", "Running");
    // The subscription is changed before open(), because the screen picks its buttons from the
    // user's state when it starts.
    Activity a = open();
    assertEquals(View.VISIBLE, a.findViewById(R.id.pro_plus_button_wrapper).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.unlock_webpage).getVisibility());

    app.step("click:copy_link");
    ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
    // The copied text has no preview parameter, unlike the URL the web view loaded.
    assertEquals("https://www.zenribex.example/lead/5001?id=5001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    a.findViewById(R.id.share_btn).performClick();
    // Sharing goes through a chooser, so the shared text is read from the ACTION_SEND intent
    // stored in EXTRA_INTENT.
    Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("https://www.zenribex.example/lead/5001?id=5001", share.getStringExtra(Intent.EXTRA_TEXT));
    // Three events in this order: the page view, then the copy, then the share; the page view here
    // is of the full page, not the preview.
    assertEquals(List.of("ViewedLeadPage:101:1:open-house-page", "CopiedLeadPageLink:101:1:open-house-page",
        "SharedLeadPageLink:101:1:open-house-page"), events());
    // The first event's promo parameters carry the campaign, source and medium values checked
    // below.
    JsonObject promo = app.server.all("listingEvents").get(0).getAsJsonObject("promoParams");
    assertEquals("Lead Pages", promo.get("campaign").getAsString());
    assertEquals("listing_lead_pages", promo.get("source").getAsString());
    assertEquals("androidapp", promo.get("medium").getAsString());
  }
}
