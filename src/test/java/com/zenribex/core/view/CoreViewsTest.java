/*
 * Exercises the shared custom views under Robolectric with native graphics, so drawing into a
 * Bitmap gives real pixels to check. Each test builds a fresh Activity whose FrameLayout root
 * hosts the views under test. setUp starts the app's local HTTP server from stubs/data and
 * tearDown stops it, so image URLs resolve against app.server.baseUrl(). Results are read back in
 * two ways: pixel() renders a laid-out view, and shown() samples the bitmap an HsImageView holds.
 * Asynchronous loads are polled with await(), and served(path) gives the colour expected for an
 * image the server returns for that path.
 */
package com.zenribex.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.api.ImageSize;
import com.zenribex.core.model.SnapPicture;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreViewsTest {
  /**
   * Colour read back from a view while its DefaultImage.LT_GRAY placeholder is showing, either
   * before a load finishes or when nothing loads.
   */
  private static final int GRAY = 0xFFD5D8DC;
  /**
   * JUnit creates a new instance for each test method, so each test gets its own Launch and its
   * own server.
   */
  private final Launch app = new Launch();
  private Activity activity;
  private FrameLayout root;

  @Before
  public void setUp() throws Exception {
    // The server must be running before any test calls app.server.baseUrl() or fetches through
    // APIFacade. The @After method stops it after every test, whether the test passed or failed.
    app.startServer("stubs/data");
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Parent for views that must be attached and laid out. Both layout() and the text test add
    // their views here.
    root = new FrameLayout(activity);
    activity.setContentView(root);
  }

  @After
  public void tearDown() {
    app.server.stop();
  }

  /** Picasso loads on its own threads and batches answers by the clock: waits for them and the main thread. */
  private static void await(BooleanSupplier done) throws InterruptedException {
    // Polls up to 100 rounds, each a 50 ms real sleep plus 100 ms of simulated main-looper time,
    // which is about 5 s of wall clock in total. The final assertTrue turns a timeout into a test
    // failure instead of returning silently.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      // Advancing the paused looper by time, rather than only idling it, also lets messages posted
      // with a delay run.
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
    assertTrue(done.getAsBoolean());
  }

  private static int pixel(View v, int x, int y) {
    // The view must already be laid out, because createBitmap throws for a zero width or height.
    // Call layout() first.
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(b));
    return b.getPixel(x, y);
  }

  /** The colour the stand-in draws an image of this path in. */
  private static int served(String path) {
    // Alpha is forced opaque. Each colour channel keeps the hash bits except bit 6, which the
    // 0x404040 OR always sets, so every channel is at least 0x40. For example, a hash of 0 gives
    // 0xFF404040.
    return 0xFF000000 | 0x404040 | (path.hashCode() & 0xBFBFBF);
  }

  private static int shown(HsImageView v) {
    Drawable d = v.getDrawable();
    // Samples pixel (1,1) of the held bitmap. It returns 0 when there is no BitmapDrawable or no
    // bitmap, which is how a cleared image is detected, as after an unknown snap uuid.
    return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null ? ((BitmapDrawable) d).getBitmap().getPixel(1, 1) : 0;
  }

  private void layout(View v, int w, int h) {
    root.addView(v, new FrameLayout.LayoutParams(w, h));
    // EXACTLY specs fix the size whatever the view's own onMeasure prefers. layout() then places
    // the view at the top-left, so draw() covers w by h pixels.
    v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    v.layout(0, 0, w, h);
  }

  @Test
  public void expandableTextCollapsesPastThreeLinesAndTogglesOnTap() {
    ExpandableTextView text = new ExpandableTextView(activity);
    // The test relies on sixty words overflowing three lines at a 300 px width. The short text
    // further down is the counterpart that fits.
    text.setText(TextUtils.join(" ", java.util.Collections.nCopies(60, "garden")));
    root.addView(text, new FrameLayout.LayoutParams(300, FrameLayout.LayoutParams.WRAP_CONTENT));
    // The assertions come only after measure(), so collapsing is expected to be settled by
    // measuring. The UNSPECIFIED height lets the text report its full length.
    text.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    assertEquals(3, text.getMaxLines());
    assertEquals(TextUtils.TruncateAt.END, text.getEllipsize());
    Drawable arrow = text.getCompoundDrawables()[2];
    assertNotNull(arrow);
    // The first click expands to Integer.MAX_VALUE lines and replaces the end drawable with a
    // different instance. The second click returns to three lines.
    text.performClick();
    assertEquals(Integer.MAX_VALUE, text.getMaxLines());
    assertFalse(arrow == text.getCompoundDrawables()[2]);
    text.performClick();
    assertEquals(3, text.getMaxLines());

    ExpandableTextView shortText = new ExpandableTextView(activity);
    shortText.setText("Two beds");
    shortText.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    // Text that fits gets no toggle: there is no end drawable and no click listener.
    assertNull(shortText.getCompoundDrawables()[2]);
    assertFalse(shortText.hasOnClickListeners());
  }

  @Test
  public void horizontalBarDrawsItsShareFromCodeAndFromXml() {
    // The filled share is drawn in color_primary and the remainder in color_chip, unless
    // setBarColor overrides the fill colour.
    int primary = activity.getColor(R.color.color_primary), chip = activity.getColor(R.color.color_chip);
    HorizontalBarView fromCode = new HorizontalBarView(activity);
    fromCode.setPercentage(0.4f);
    layout(fromCode, 200, 20);
    // At 0.4 of 200 px the fill ends at about x=80, so x=60 lies in the fill and x=150 in the
    // remainder.
    assertEquals(primary, pixel(fromCode, 60, 10));
    assertEquals(chip, pixel(fromCode, 150, 10));

    // An empty AttributeSet exercises the XML constructor with every attribute left at its
    // default.
    AttributeSet attrs = Robolectric.buildAttributeSet().build();
    HorizontalBarView fromXml = new HorizontalBarView(activity, attrs);
    fromXml.setPercentage(0.75f);
    fromXml.setBarColor(0xFF2E9E4F);
    layout(fromXml, 200, 20);
    // 0.75 of 200 px is 150, so x=140 falls inside the custom-coloured fill and x=170 falls past
    // it.
    assertEquals(0xFF2E9E4F, pixel(fromXml, 140, 10));
    assertEquals(chip, pixel(fromXml, 170, 10));
  }

  @Test
  public void imageViewSizesBySquareAndAspectRatio() {
    // With square set, the height follows the exact width: 300 wide gives 300 tall, within the 500
    // AT_MOST bound.
    HsImageView square = new HsImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.square, "1").build());
    square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
    assertEquals(300, square.getMeasuredHeight());

    HsImageView ratio = new HsImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.other_dimension_by, "1")
        .addAttribute(R.attr.hsiv_fillBy, "0").addAttribute(R.attr.hsiv_widthAspectRatio, "3").addAttribute(R.attr.hsiv_heightAspectRatio, "2").build());
    // The asserted height comes from the 3:2 ratio applied to the exact 300 px width: 300 * 2 / 3
    // = 200.
    ratio.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    assertEquals(200, ratio.getMeasuredHeight());

    HsImageView byDrawable = new HsImageView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.other_dimension_by, "0")
        .addAttribute(R.attr.hsiv_fillBy, "1").build());
    byDrawable.setImageBitmap(Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888));
    // Here the 120x60 bitmap sets the width from the exact 100 px height: 100 * 120 / 60 = 200.
    byDrawable.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    assertEquals(200, byDrawable.getMeasuredWidth());
  }

  @Test
  public void imageViewLoadsAUrlWithItsDefaultImage() throws Exception {
    HsImageView view = CoreViewsFragment.imageView(activity);
    layout(view, 100, 100);
    String path = "images/house.png";
    view.setImageUrl(app.server.baseUrl() + path, HsImageView.DefaultImage.LT_GRAY);
    // The placeholder appears synchronously on setImageUrl. The downloaded image replaces it only
    // after await has polled the loader threads.
    assertEquals(GRAY, shown(view));
    await(() -> shown(view) == served(path));
  }

  @Test
  public void imageViewLoadsAPlaceFromItsPhotoOrTheSatelliteOrStreetView() throws Exception {
    HsImageView photo = CoreViewsFragment.imageView(activity);
    // This place carries its own photo URL, and that photo is loaded even though coordinates are
    // also given.
    photo.setHasImage(new CoreViewsFragment.Place(app.server.baseUrl() + "images/own.png", 47.6205, -122.3212, false), ImageSize.SMALL,
        HsImageView.DefaultImage.LT_GRAY, false);
    HsImageView satellite = CoreViewsFragment.imageView(activity);
    // With no photo URL, the boolean chooses the satellite image. The false cases ask for street
    // view, and the ImageSize shows up in the expected file name.
    satellite.setHasImage(new CoreViewsFragment.Place(null, 47.6205, -122.3212, true), ImageSize.SMALL, HsImageView.DefaultImage.SNAP, true);
    HsImageView street = CoreViewsFragment.imageView(activity);
    street.setHasImage(new CoreViewsFragment.Place(null, 47.6190, -122.3290, false), ImageSize.MEDIUM, HsImageView.DefaultImage.LT_GRAY, false);
    shadowOf(Looper.getMainLooper()).idle();
    // Street view is checked right after idling the main looper, without await, unlike the two URL
    // loads that follow.
    assertEquals(served("images/streetview_l3_medium.png"), shown(street));
    await(() -> shown(photo) == served("images/own.png"));
    await(() -> shown(satellite) == served("images/satellite_l1_small.png"));

    HsImageView noStreetView = CoreViewsFragment.imageView(activity);
    noStreetView.setHasImage(new CoreViewsFragment.Place(null, 47.6149, -122.3381, false), ImageSize.MEDIUM, HsImageView.DefaultImage.LT_GRAY, false);
    HsImageView nowhere = CoreViewsFragment.imageView(activity);
    nowhere.setHasImage(new CoreViewsFragment.Place(null, 40.0, -100.0, false), ImageSize.MEDIUM, HsImageView.DefaultImage.LT_GRAY, false);
    shadowOf(Looper.getMainLooper()).idle();
    // For these two places no image arrives, so the LT_GRAY placeholder stays.
    assertEquals(GRAY, shown(noStreetView));
    assertEquals(GRAY, shown(nowhere));
  }

  @Test
  public void imageViewLoadsASnapByUuid() throws Exception {
    // Snaps are read from SNAPS_DIR under the files directory, by uuid plus .jpg. PNG bytes
    // written under that name still decode, because decoding goes by content.
    File snaps = new File(activity.getFilesDir(), SnapPicture.SNAPS_DIR);
    snaps.mkdirs();
    Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    red.eraseColor(0xFFFF0000);
    try (FileOutputStream out = new FileOutputStream(new File(snaps, "snap-1.jpg"))) {
      red.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    HsImageView view = new HsImageView(activity);
    view.setImageUuid("snap-1");
    // The snap is shown synchronously, with no await. An unknown uuid clears the image, so shown()
    // returns 0.
    assertEquals(0xFFFF0000, shown(view));
    view.setImageUuid("missing");
    assertEquals(0, shown(view));
  }

  private HsUserDetailsDelegate user(String id) {
    // Blocks on the first emission of the userDetails stream, which fetches from the server
    // started in setUp.
    return new APIFacade(activity, new Gson()).userDetails(id).blockingFirst().delegate();
  }

  @Test
  public void userIconShowsThePhotoElseInitialsWithTheBadgeAndLoadsLocalPictures() throws Exception {
    HsUserIconView withPhoto = CoreViewsFragment.userIcon(activity);
    CircularImageView circle = withPhoto.findViewById(R.id.circleView);
    withPhoto.setHsUserItemDelegate(user("u1"), ImageSize.MEDIUM, HsImageView.DefaultImage.USER, false);
    await(() -> shown(circle) == served("images/u1.png"));
    // When the photo loads into the circle, the initials text is hidden.
    assertEquals(View.GONE, withPhoto.findViewById(R.id.hsUserIconViewTextView).getVisibility());
    withPhoto.showVerifiedBadge(true, false);
    assertEquals(View.VISIBLE, withPhoto.findViewById(R.id.verified_badge).getVisibility());

    HsUserIconView initials = CoreViewsFragment.userIcon(activity);
    initials.setHsUserItemDelegate(user("u2"), ImageSize.MEDIUM, HsImageView.DefaultImage.USER, false);
    android.widget.TextView text = initials.findViewById(R.id.hsUserIconViewTextView);
    // With no photo shown, u2 gets two initials over a color_primary circle, which is sampled at
    // the centre of the 96 px icon.
    assertEquals("SO", text.getText().toString());
    assertEquals(View.VISIBLE, text.getVisibility());
    layout(initials, 96, 96);
    assertEquals(activity.getColor(R.color.color_primary), pixel(initials.findViewById(R.id.circleView), 48, 48));
    // Giving the same view a delegate whose photoUri is a file URL hides the initials and replaces
    // the plain primary fill. This happens even though the test never creates that file.
    initials.setHsUserItemDelegate(new Gson().fromJson("{\"firstName\": \"Dana\", \"photoUri\": \"file:///nowhere.png\"}",
        com.zenribex.user.api.model.HsUserItemDelegate.class), ImageSize.MEDIUM, HsImageView.DefaultImage.USER, false);   // reused for a local photo
    assertEquals(View.GONE, text.getVisibility());
    assertNotEquals(activity.getColor(R.color.color_primary), pixel(initials.findViewById(R.id.circleView), 48, 48));

    HsUserIconView twitter = CoreViewsFragment.userIcon(activity);
    twitter.setHsUserItemDelegate(user("u3"), ImageSize.MEDIUM, HsImageView.DefaultImage.USER, false);
    assertEquals("L", ((android.widget.TextView) twitter.findViewById(R.id.hsUserIconViewTextView)).getText().toString());
    // showVerifiedBadge(false, true) leaves the badge hidden, whereas (true, false) above shows
    // it.
    twitter.showVerifiedBadge(false, true);
    assertEquals(View.GONE, twitter.findViewById(R.id.verified_badge).getVisibility());

    File file = new File(activity.getFilesDir(), "me.png");
    Bitmap green = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    green.eraseColor(0xFF00AA00);
    try (FileOutputStream out = new FileOutputStream(file)) {
      green.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    HsUserIconView icon = CoreViewsFragment.userIcon(activity);
    layout(icon, 96, 96);
    CircularImageView local = icon.findViewById(R.id.circleView);
    // A path loads asynchronously, so the test has to await it.
    icon.loadImageWithPath("file://" + file.getPath(), null);
    await(() -> shown(local) == 0xFF00AA00);
    // A Bitmap argument is applied at once. The 40x20 source ends up 20 px wide, matching its
    // shorter side.
    icon.loadImageWithPath(null, green);
    assertEquals(20, ((BitmapDrawable) local.getDrawable()).getBitmap().getWidth());
  }
}
