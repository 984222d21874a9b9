/*
 * Drives the subscription ads screens end to end against a local test server and checks what each
 * one shows and where each click leads. Each test signs a fixture user in through Launch, starts a
 * screen, clicks views and reads the resulting screen with launch.top() and launch.texts(). Timed
 * behaviour is driven by hand: the main looper's clock moves the template slideshow, and a
 * TestScheduler installed as RxJava's computation scheduler moves the lead form sheet. The
 * scheduler hook is global, so tearDown resets it after every test.
 */
package com.zenribex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.zenribex.Launch;
import com.zenribex.ads.listingAd.ui.advertiseListing.AdvertiseListingsActivity;
import com.zenribex.ads.subscriptionAd.activity.LeadAdFormPreviewActivity;
import com.zenribex.ads.subscriptionAd.activity.LegalTermsActivity;
import com.zenribex.ads.subscriptionAd.activity.MainHubActivity;
import com.zenribex.ads.subscriptionAd.activity.SubscriptionAdsHubActivity;
import com.zenribex.core.api.model.HsHyperLink;
import com.zenribex.core.api.model.HsLegalTerms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionAdsScreensTest {
  /**
   * One Launch per test instance; JUnit creates a new instance for each test, so screen stacks and
   * sign-ins do not carry over.
   */
  private final Launch launch = new Launch();

  @Before
  public void setUp() throws Exception {
    // Starts the server on the stubs/data set; tests that edit a record through launch.server.find
    // do it after this and before the screen is opened.
    launch.startServer("stubs/data");
  }

  @After
  public void tearDown() {
    // RxJavaPlugins hooks are static, so the TestScheduler installed by the lead form test would
    // otherwise stay in place for later tests, and their timers would only fire when someone
    // advanced that clock; null restores the default computation scheduler.
    RxJavaPlugins.setComputationSchedulerHandler(null);
    launch.server.stop();
  }

  /**
   * Signs the user in before the hub starts, so the cards are built from that user's state.
   */
  private Activity hub(String user) throws Exception {
    launch.signIn(user);
    return launch.start(new Intent(Launch.app(), MainHubActivity.class));
  }

  /**
   * Reads a card's title from the content list: the i-th card, its first child group, then the
   * TextView at index 1 for the video ads card and index 0 for any other card. For example, when
   * the video card is first, cardTitle(a, 0) reads child 1 of its header group.
   */
  private static String cardTitle(Activity a, int i) {
    View card = ((ViewGroup) a.findViewById(Launch.id("content"))).getChildAt(i);
    return ((TextView) ((ViewGroup) ((ViewGroup) card).getChildAt(0)).getChildAt(card.getId() == Launch.id("video_ads_card") ? 1 : 0)).getText().toString();
  }

  /** Job: the hub's cards in the order of the user's state, the video card filled from the server's config. */
  @Test
  public void hubShowsTheCardsAndTheTemplateSlideshow() throws Exception {
    Activity a = hub("u1");
    assertEquals("Video ads by ZIP code", cardTitle(a, 0));
    assertEquals("Listing ads", cardTitle(a, 1));
    assertTrue(launch.texts().contains("Just listed: 12 Pine St"));
    assertEquals(View.GONE, a.findViewById(Launch.id("entity_content_preview")).getVisibility());
    // Moves the main looper's clock on by 2.1 s, past one slide, so the next template slide's text
    // is on screen for the check below.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    assertTrue(launch.texts().contains("3 beds, 2 baths, a sunny garden"));
    assertEquals(View.GONE, a.findViewById(Launch.id("listing_ads_card")).getVisibility());   // u1 can't buy listing ads

    a.findViewById(Launch.id("video_ads_card")).performClick();
    launch.settle();
    assertTrue(launch.top() instanceof SubscriptionAdsHubActivity);
  }

  @Test
  public void aRunningAdPutsListingAdsFirst() throws Exception {
    // only a test makes a subscription running
    JsonObject details = launch.server.find("users", "id", "u1").getAsJsonObject("currentDetails");
    // The edit goes into the user record before hub("u1"), because the hub builds its card order
    // from the user's state when it opens.
    details.addProperty("runningSubscriptionAd", true);
    Activity a = hub("u1");
    assertEquals("Listing ads", cardTitle(a, 0));
    assertEquals("Manage my video ads", cardTitle(a, 1));
  }

  @Test
  public void aUserVideoLoopsAndListingAdsOpenForUsersWhoCanBuy() throws Exception {
    Activity a = hub("u2");
    assertEquals(View.GONE, a.findViewById(Launch.id("video_ad_view")).getVisibility());
    VideoView video = a.findViewById(Launch.id("entity_content_preview"));
    assertEquals(View.VISIBLE, video.getVisibility());
    // The user video is streamed from the server, so the expected path is built from baseUrl() and
    // not hard-coded.
    assertEquals(launch.server.baseUrl() + "entitycontent/e1/video.mp4", shadowOf(video).getVideoPath());
    a.findViewById(Launch.id("listing_ads_card")).performClick();
    launch.settle();
    assertTrue(launch.top() instanceof AdvertiseListingsActivity);
  }

  /** Job: the lead form preview of the selected creative, with the sheet on its 3-second cycle. */
  @Test
  public void leadFormPreviewCyclesTheSheet() throws Exception {
    // The TestScheduler is installed before the hub opens, so the preview's timers are created on
    // this clock and fire only when advanceTimeBy moves it.
    TestScheduler clock = new TestScheduler();
    RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    Activity a = hub("u1");
    a.findViewById(Launch.id("video_ads_card")).performClick();
    launch.settle();
    launch.top().findViewById(Launch.id("preview_lead_form")).performClick();
    launch.settle();
    Activity preview = launch.top();
    assertTrue(preview instanceof LeadAdFormPreviewActivity);
    assertTrue(launch.texts().contains("Just listed: 12 Pine St"));
    assertTrue(preview.getIntent().getStringExtra(LeadAdFormPreviewActivity.LEAD_AD_FORM_PREVIEW_IMAGE_URL).endsWith("images/leadform-just-listed.png"));
    BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(preview.findViewById(Launch.id("fb_preview_bottom_sheet")));
    assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
    // Worked timeline: at 1 s the sheet expands, at 4 s it hides, at 7 s it expands again. Each
    // idleFor of 500 ms runs the main-thread work that the tick posts before the state is read.
    clock.advanceTimeBy(1, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
    clock.advanceTimeBy(3, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
    clock.advanceTimeBy(3, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
  }

  @Test
  public void leadFormPreviewFinishesWithoutAUsableCreative() throws Exception {
    hub("u3");   // the ad's creative is not chosen yet
    launch.top().findViewById(Launch.id("video_ads_card")).performClick();
    launch.settle();
    launch.top().findViewById(Launch.id("preview_lead_form")).performClick();
    launch.settle();
    // Nothing new was opened: the preview finished and the ads hub is on top again.
    assertTrue(launch.top() instanceof SubscriptionAdsHubActivity);
  }

  /** Job: the terms with one link per hyperlink (Custom Tab) and the support e-mail line. */
  @Test
  public void legalTermsOpenLinksAndTheSupportMail() throws Exception {
    launch.signIn("u1");
    // The terms are passed as the "LegalTerms" extra; the last test shows that the activity
    // finishes when this extra is missing.
    HsLegalTerms terms = new HsLegalTerms("Video ads renew monthly.", List.of(
        new HsHyperLink("Terms of service", "https://citysnap.example/terms"), new HsHyperLink("Privacy", "https://citysnap.example/privacy")));
    Activity a = launch.start(new Intent(Launch.app(), LegalTermsActivity.class).putExtra("LegalTerms", terms));
    assertTrue(launch.texts().containsAll(List.of("Terms and conditions", "Video ads renew monthly.", "Terms of service", "Privacy")));
    LinearLayout links = a.findViewById(Launch.id("terms"));
    assertEquals(3, links.getChildCount());   // link, divider, link
    // Child 2 is the second link, after the divider at index 1, so the view intent must carry the
    // second URL.
    links.getChildAt(2).performClick();
    // getNextStartedActivity hands out started intents in order, one per call, so this reads the
    // link's intent and the next call reads the mail chooser.
    Intent tab = shadowOf(Launch.app()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, tab.getAction());
    assertEquals("https://citysnap.example/privacy", tab.getDataString());
    a.findViewById(Launch.id("support")).performClick();
    Intent chooser = shadowOf(Launch.app()).getNextStartedActivity();
    // The support click starts a chooser; the ACTION_SEND intent it wraps is read from
    // EXTRA_INTENT.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("support@citysnap.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
  }

  @Test
  public void legalTermsFinishWithoutTheExtra() throws Exception {
    launch.signIn("u1");
    launch.start(new Intent(Launch.app(), LegalTermsActivity.class));
    assertTrue(launch.stack.isEmpty());   // it finished
  }
}
