/*
 * Checks the per-platform "try ads" offer screen: its action bar title, offer texts, banner
 * colours and top image for each platform type, and that Up finishes it. Each test opens the
 * screen through TryGoogleActivity.getIntent with one platform type and reads the views back by
 * id. The Waze case shows that a type without its own setup leaves the inflated layout as it is.
 */
package com.zenribex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.zenribex.Launch;
import com.zenribex.ads.listingads3.model.HsListingAdPlatformTypeEnum;
import com.zenribex.ads.listingads3.ui.TryGoogleActivity;
import com.zenribex.citysnap.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TryGoogleActivityTest {
  private final Launch launch = new Launch();

  @Before
  public void setUp() throws Exception {
    launch.startServer("stubs/data");
    // Every test here runs as u1; the screen only needs a signed-in user.
    launch.signIn("u1");
  }

  @After
  public void tearDown() {
    launch.server.stop();
  }

  private AppCompatActivity open(HsListingAdPlatformTypeEnum type) {
    // getIntent takes the platform type, and that type alone decides which offer is shown.
    return (AppCompatActivity) launch.start(TryGoogleActivity.getIntent(Launch.app(), type));
  }

  private static int color(AppCompatActivity a, String id) {
    // Reads a view's background colour, assuming that it is a ColorDrawable; any other background
    // type fails the cast with ClassCastException.
    return ((ColorDrawable) a.findViewById(Launch.id(id)).getBackground()).getColor();
  }

  /** Job: each platform's title, amounts and coloured banners; Up goes back. */
  @Test
  public void googleShowsItsOfferAndUpGoesBack() {
    AppCompatActivity a = open(HsListingAdPlatformTypeEnum.Google);
    assertEquals("Try Google Ads", a.getSupportActionBar().getTitle());
    assertTrue(launch.texts().containsAll(java.util.List.of("Get up to $200 in ad credit", "Coupon: extra $100",
        "Get $100 extra on your first Google order.")));
    assertEquals(a.getColor(R.color.google_red), color(a, "banner_two"));
    // android.R.id.home is the Up item in the action bar, and clicking it must finish the
    // activity.
    shadowOf(a).clickMenuItem(android.R.id.home);
    assertTrue(a.isFinishing());
  }

  @Test
  public void facebookAndInstagramHaveTheirOwnAmountsColoursAndImages() {
    AppCompatActivity fb = open(HsListingAdPlatformTypeEnum.Facebook);
    assertEquals("Try Facebook Ads", fb.getSupportActionBar().getTitle());
    assertTrue(launch.texts().containsAll(java.util.List.of("Get up to $100 in ad credit", "Coupon: extra $50")));
    assertEquals(fb.getColor(R.color.facebook_blue), color(fb, "banner_one"));
    // getCreatedFromResId tells which drawable resource the ImageView was given, so each
    // platform's top image is checked by resource id.
    assertEquals(R.drawable.try_top_image, shadowOf(((android.widget.ImageView) fb.findViewById(Launch.id("top_image"))).getDrawable()).getCreatedFromResId());

    AppCompatActivity ig = open(HsListingAdPlatformTypeEnum.Instagram);
    assertEquals("Try Instagram Ads", ig.getSupportActionBar().getTitle());
    assertEquals(ig.getColor(R.color.instagram_magenta), color(ig, "banner_one"));
    assertEquals(R.drawable.try_instagram_gradient, shadowOf(((android.widget.ImageView) ig.findViewById(Launch.id("top_image"))).getDrawable()).getCreatedFromResId());
  }

  @Test
  public void wazeKeepsTheLayoutAsInflated() {
    AppCompatActivity a = open(HsListingAdPlatformTypeEnum.Waze);
    // Waze gets no offer text and no "Try ..." title; the money line stays empty, as inflated.
    assertEquals("", String.valueOf(((android.widget.TextView) a.findViewById(Launch.id("get_money"))).getText()));
    assertTrue(launch.texts().stream().noneMatch(t -> t.startsWith("Try ")));
  }
}
