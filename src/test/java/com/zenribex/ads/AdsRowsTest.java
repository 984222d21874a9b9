/*
 * Robolectric tests that open AdsHostFragment's report, live and platform row lists against a stub
 * server with a signed-in user, then check each row's texts, visibility, icons, colours and click
 * behaviour. setUp starts the server before signing in, and tearDown stops it. Each test hosts one
 * fragment through Launch, then reads rows by index through row and reads their texts through
 * text.
 */
package com.zenribex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenribex.Launch;
import com.zenribex.ads.listingAd.model.HsListingAdCampaignUrlTypeEnum;
import com.zenribex.ads.listingads3.model.HsListingAdConfig;
import com.zenribex.ads.listingads3.model.HsListingAdPlacementTypeEnum;
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum;
import com.zenribex.ads.listingads3.model.HsListingAdPromotion;
import com.zenribex.ads.listingads3.model.HsListingAdPromotionType;
import com.zenribex.ads.listingads3.model.campaigns.HsListingAdCampaignState;
import com.zenribex.ads.listingads3.ui.TryGoogleActivity;
import com.zenribex.ads.listingads3.views.PlatformCampaignReportRowViewState;
import com.zenribex.ads.listingads3.views.PlatformLiveCampaignRowState;
import com.zenribex.citysnap.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsRowsTest {
  private final Launch launch = new Launch();

  @Before
  public void setUp() throws Exception {
    launch.startServer("stubs/data");
    launch.signIn("u1");
  }

  @After
  public void tearDown() {
    launch.server.stop();
  }

  /**
   * Walks from tab_content to the host fragment's ScrollView and then to the LinearLayout inside
   * it. i is the position at which the factory added the row.
   */
  private View row(int i) {
    ViewGroup scroll = (ViewGroup) ((ViewGroup) launch.top().findViewById(com.zenribex.R.id.tab_content)).getChildAt(0);
    return ((ViewGroup) scroll.getChildAt(0)).getChildAt(i);
  }

  /**
   * String.valueOf turns the CharSequence into a String for assertEquals. A missing id makes
   * findViewById return null, and the following getText call then throws.
   */
  private static String text(View row, String id) {
    return String.valueOf(((TextView) row.findViewById(Launch.id(id))).getText());
  }

  /** Job: offer rows with icon, texts, the counted-up price and the promotion banner, which opens the platform's offer. */
  @Test
  public void platformRowsShowThePriceAndThePromotionBanner() {
    // Promotions exist for Facebook (50) and Google (100) only; Instagram has none.
    HsListingAdConfig config = new HsListingAdConfig(List.of(
        new HsListingAdPromotion(HsListingAdPromotionType.Facebook50And50WithSS, 50),
        new HsListingAdPromotion(HsListingAdPromotionType.Google100OnSSFirstOrderAnd100WithSS, 100)), false);
    launch.host(AdsHostFragment.platformRows(100, config));
    // Advances the main looper by one second so the counted-up price reaches its final value
    // before the texts are read.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The indexes follow the platform enum order that platformRows uses: Facebook, Instagram,
    // Google.
    View facebook = row(0), instagram = row(1), google = row(2);
    assertEquals("$100", text(facebook, "platform_price"));
    assertEquals("Extra $50", text(facebook, "banner"));
    // The banner background is a plain ColorDrawable, so its colour can be compared directly with
    // the platform's colour resource.
    assertEquals(Launch.app().getColor(R.color.facebook_blue), ((ColorDrawable) facebook.findViewById(Launch.id("banner")).getBackground()).getColor());
    // With no Instagram entry in the config, the banner is hidden entirely rather than left empty.
    assertEquals(View.GONE, instagram.findViewById(Launch.id("banner")).getVisibility());
    // 100 is not above Google's minimum of 100: grey banner
    assertEquals(Launch.app().getColor(R.color.disabled_entry), ((ColorDrawable) google.findViewById(Launch.id("banner")).getBackground()).getColor());
    assertEquals(com.zenribex.shared_res.R.drawable.ic_google_active_md,
        shadowOf(((android.widget.ImageView) google.findViewById(Launch.id("platform_image"))).getDrawable()).getCreatedFromResId());

    // Tapping Google's grey banner still starts TryGoogleActivity. settle lets the start complete
    // before top() is read.
    google.findViewById(Launch.id("banner")).performClick();
    launch.settle();
    assertTrue(launch.top() instanceof TryGoogleActivity);
    assertTrue(launch.texts().contains("Try Google Ads"));
  }

  private static PlatformCampaignReportRowViewState report(HsListingAdCampaignState state, double done) {
    return new PlatformCampaignReportRowViewState(state, "Facebook", "12 Pine St", done, HsListingAdPlatformTypeEnum.Facebook);
  }

  /** Job: a report row per campaign state. */
  @Test
  public void reportRowsShowEachCampaignState() {
    launch.host(AdsHostFragment.reportRows(new PlatformCampaignReportRowViewState[] {
        report(HsListingAdCampaignState.PAYMENT_PENDING, 0.45), report(HsListingAdCampaignState.PAYMENT_PENDING, 0),
        report(HsListingAdCampaignState.NEVER_STARTED, 0), report(HsListingAdCampaignState.NOT_PROVISIONED, 0),
        report(HsListingAdCampaignState.CANCELLED, 0.3), report(HsListingAdCampaignState.LIVE, 0.456),
        report(HsListingAdCampaignState.LIVE, 0)}));
    View pendingWithProgress = row(0), pending = row(1), neverStarted = row(2), notProvisioned = row(3),
        cancelled = row(4), live = row(5), liveAtZero = row(6);
    // A pending payment with progress puts the decline in the percent text and hides the subtitle.
    // The next row, pending at 0, makes the bar INVISIBLE and carries the text in the subtitle
    // instead.
    assertEquals("Payment declined", text(pendingWithProgress, "percent_complete_text"));
    assertEquals(View.GONE, pendingWithProgress.findViewById(Launch.id("platform_subtitle")).getVisibility());
    assertEquals(View.INVISIBLE, pending.findViewById(Launch.id("platform_completion_progress_item")).getVisibility());
    assertEquals("Payment declined", text(pending, "platform_subtitle"));
    assertEquals(com.zenribex.shared_res.R.drawable.ic_fb_inactive_md,
        shadowOf(((android.widget.ImageView) pending.findViewById(Launch.id("platform_image"))).getDrawable()).getCreatedFromResId());
    assertEquals(View.VISIBLE, neverStarted.findViewById(Launch.id("platform_campaign_status")).getVisibility());
    assertEquals("Order processing", text(notProvisioned, "platform_subtitle"));
    assertEquals("Canceled", text(cancelled, "percent_complete_text"));
    // A cancelled campaign at 0.3 still shows a full bar of 100.
    assertEquals(100, ((ProgressBar) cancelled.findViewById(Launch.id("platform_completion_progress_item"))).getProgress());
    // 0.456 becomes "45%" and progress 45, so the fraction is cut to a whole percent rather than
    // rounded to 46.
    assertEquals("45%", text(live, "percent_complete_text"));
    assertEquals(45, ((ProgressBar) live.findViewById(Launch.id("platform_completion_progress_item"))).getProgress());
    // A live campaign at 0 shows a subtitle instead of a percentage.
    assertEquals("Campaign live", text(liveAtZero, "platform_subtitle"));
    // The row's tag holds the platform type from its state.
    assertEquals(HsListingAdPlatformTypeEnum.Facebook, live.getTag());
  }

  /** Job: live campaign rows with the tinted icon; a tap hands over the URL. */
  @Test
  public void liveRowsHandTheirUrlToTheListener() {
    launch.host(AdsHostFragment.liveRows(new PlatformLiveCampaignRowState[] {
        new PlatformLiveCampaignRowState(HsListingAdPlatformTypeEnum.Waze, "Your Waze pin", "https://ads.example/waze/1",
            HsListingAdCampaignUrlTypeEnum.AD, HsListingAdPlacementTypeEnum.WAZE_PIN),
        new PlatformLiveCampaignRowState(HsListingAdPlatformTypeEnum.Google, "Your landing page", "https://ads.example/lp/1",
            HsListingAdCampaignUrlTypeEnum.LANDING_PAGE, HsListingAdPlacementTypeEnum.GOOGLE_SEARCH)}));
    // Index 1 is the second state, the Google landing page.
    View lp = row(1);
    assertEquals("Your landing page", text(lp, "live_campaign_description_text"));
    assertEquals(com.zenribex.shared_res.R.drawable.ic_live_lp,
        shadowOf(((android.widget.ImageView) lp.findViewById(Launch.id("live_campaign_icon"))).getDrawable()).getCreatedFromResId());
    lp.performClick();
    // Robolectric records the intent the row's listener started, and the application's shadow
    // returns it here; its data must be the tapped row's URL.
    Intent opened = shadowOf(Launch.app()).getNextStartedActivity();
    assertEquals("https://ads.example/lp/1", opened.getDataString());
  }
}
