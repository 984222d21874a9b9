/*
 * Robolectric tests for the preview cards that AdsHostFragment.previews builds, and for reusing
 * one PreviewViewHolder across bindings. Each hosted test starts the stub server, hosts a previews
 * fragment through Launch, and reads cards by index with preview. The last test inflates and binds
 * a holder directly, without hosting. spec gives image specs no background or insets and gives
 * HTML5 specs both, as previews requires.
 */
package com.zenribex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.zenribex.Launch;
import com.zenribex.ads.listingads3.model.HsListingAdPlacementTypeEnum;
import com.zenribex.ads.listingads3.model.HsListingAdPreview;
import com.zenribex.citysnap.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewViewHolderTest {
  private final Launch launch = new Launch();

  @Before
  public void setUp() throws Exception {
    // Only the stub server is started here; no user is signed in before the previews are hosted.
    launch.startServer("stubs/data");
  }

  @After
  public void tearDown() {
    launch.server.stop();
  }

  /**
   * Walks from tab_content to the ScrollView and then to the LinearLayout whose i-th child is a
   * card.
   */
  private View preview(int i) {
    ViewGroup scroll = (ViewGroup) ((ViewGroup) launch.top().findViewById(com.zenribex.R.id.tab_content)).getChildAt(0);
    return ((ViewGroup) scroll.getChildAt(0)).getChildAt(i);
  }

  private static AdsHostFragment.PreviewSpec spec(HsListingAdPlacementTypeEnum placement, String imageUrl, String html5Url) {
    // The title embeds the placement's enum name, e.g. "Title FACEBOOK_NEWSFEED". The background
    // URL and the four insets are set only when html5Url is set, which meets the !! reads in
    // previews.
    return new AdsHostFragment.PreviewSpec(placement, "Title " + placement, "Description", false, imageUrl, html5Url,
        html5Url == null ? null : "https://ads.example/bg.png", html5Url == null ? null : new double[] {0.1, 0.2, 0.1, 0.3});
  }

  /** Job: an image preview, or the HTML5 creative over its background, with the placement's colour on the overlay. */
  @Test
  public void previewsShowImageOrHtml5WithThePlacementsColour() {
    launch.host(AdsHostFragment.previews(new AdsHostFragment.PreviewSpec[] {
        spec(HsListingAdPlacementTypeEnum.FACEBOOK_NEWSFEED, "https://ads.example/fb.png", null),
        spec(HsListingAdPlacementTypeEnum.GOOGLE_DISPLAY, null, "https://ads.example/creative.html")}, true));
    View image = preview(0), html5 = preview(1);
    assertEquals(View.VISIBLE, image.findViewById(Launch.id("preview_image")).getVisibility());
    assertEquals(View.GONE, image.findViewById(Launch.id("preview_html5_section")).getVisibility());
    assertEquals("Title FACEBOOK_NEWSFEED", ((TextView) image.findViewById(Launch.id("placement_name"))).getText().toString());
    // The overlay keeps the placement colour's RGB but has its own alpha of 229 out of 255, about
    // 90% opacity, so only the low 24 bits are compared with facebook_blue.
    int overlay = ((ColorDrawable) image.findViewById(Launch.id("info_wrapper")).getBackground()).getColor();
    assertEquals(Launch.app().getColor(R.color.facebook_blue) & 0xFFFFFF, overlay & 0xFFFFFF);
    assertEquals(229, overlay >>> 24);

    assertEquals(View.GONE, html5.findViewById(Launch.id("preview_image")).getVisibility());
    assertEquals(View.VISIBLE, html5.findViewById(Launch.id("preview_html5_section")).getVisibility());
    WebView web = html5.findViewById(Launch.id("preview_html5"));
    // Robolectric's shadow WebView records the last loaded URL, which must be the spec's html5Url.
    assertEquals("https://ads.example/creative.html", shadowOf(web).getLastLoadedUrl());
    assertTrue(web.getSettings().getJavaScriptEnabled());
    // The guideline position is read only after a fresh layout pass has run.
    html5.requestLayout();
    launch.settle();
    Guideline right = html5.findViewById(com.zenribex.R.id.right_guideline);
    assertEquals(0.9f, ((ConstraintLayout.LayoutParams) right.getLayoutParams()).guidePercent, 0.001f);
  }

  @Test
  public void aTapTogglesTheOverlayOnlyWhenAsked() {
    launch.host(AdsHostFragment.previews(new AdsHostFragment.PreviewSpec[] {
        spec(HsListingAdPlacementTypeEnum.WAZE_PIN, "https://ads.example/w.png", null)}, true));
    View row = preview(0);
    // With showInfoOnClick true, each tap toggles the overlay: the first tap hides it and the
    // second shows it again.
    row.performClick();
    assertEquals(View.GONE, row.findViewById(Launch.id("info_wrapper")).getVisibility());
    row.performClick();
    assertEquals(View.VISIBLE, row.findViewById(Launch.id("info_wrapper")).getVisibility());

    // Hosting again replaces the content. With showInfoOnClick false, the card gets no click
    // listener at all.
    launch.host(AdsHostFragment.previews(new AdsHostFragment.PreviewSpec[] {
        spec(HsListingAdPlacementTypeEnum.WAZE_PIN, "https://ads.example/w.png", null)}, false));
    assertEquals(false, preview(0).hasOnClickListeners());
  }

  @Test
  public void aRecycledHolderShowsTheWebViewAgain() {
    // Inflated with no parent and bound directly, so no fragment or server is involved.
    View view = android.view.LayoutInflater.from(Launch.app()).inflate(R.layout.campaign_preview_image, null);
    com.zenribex.ads.listingads3.ui.PreviewViewHolder holder = new com.zenribex.ads.listingads3.ui.PreviewViewHolder(view, false);
    // Binding an image first hides the WebView. The Html5 bind on the same holder must then show
    // it again, as happens when a holder is reused.
    holder.bind(state(new HsListingAdPreview.SingleImage("https://ads.example/a.png")), p -> kotlin.Unit.INSTANCE);
    holder.bind(state(new HsListingAdPreview.Html5("https://ads.example/c.html", "https://ads.example/bg.png", 0, 0, 0, 0)), p -> kotlin.Unit.INSTANCE);
    assertEquals(View.VISIBLE, view.findViewById(Launch.id("preview_html5")).getVisibility());
  }

  /**
   * A minimal state: not loading, fixed title and description, and a null TypeInfo.
   */
  private static com.zenribex.ads.listingads3.ui.PreviewViewState state(HsListingAdPreview.PreviewType type) {
    return new com.zenribex.ads.listingads3.ui.PreviewViewState(false, new HsListingAdPreview(type), "t", "d", null);
  }
}
