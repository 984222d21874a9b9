/*
 * Robolectric tests of HsUtil's helpers: confirmation dialogs from string resources or plain text,
 * a blur returning a new smaller bitmap, listing tints chosen by status and features, a typeface
 * setter, a password field fix and the screen width. Dialog buttons are really clicked and the
 * main looper idled, so their actions have run before the counters are read. assertTint tints a
 * white 4 x 4 bitmap and compares pixel (1, 1), within 2 per channel, with the expected colour
 * laid at alpha 125 over white.
 */
package com.zenribex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.zenribex.citysnap.R;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.snap.model.SListingStatus;
import com.zenribex.snap.model.SpecialFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.EnumSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HsUtilTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void confirmDialogRunsTheActionOfTheButtonPressed() {
    Activity activity = Robolectric.setupActivity(HsSingleFragmentActivity.class);
    // runs[0] counts the positive action and runs[1] the negative; the array lets the lambdas
    // change them.
    int[] runs = new int[2];
    // The resource ids only supply text: R.string.sold labels the positive button and
    // R.string.current the negative one.
    Dialog dialog = HsUtil.confirmAction(activity, R.string.turnOffNotifications, R.string.coming_soon_message,
        R.string.sold, () -> runs[0]++, R.string.current, () -> runs[1]++);
    dialog.show();
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs anything the click posted before the count is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, runs[0]);

    Dialog byText = HsUtil.confirmAction(activity, "Delete?", "This cannot be undone.", "Delete", () -> runs[0]++, "Keep", () -> runs[1]++);
    byText.show();
    assertEquals("Keep", ((AlertDialog) byText).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    ((AlertDialog) byText).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The negative button runs only its own action, so runs[0] stays at 1 from the first dialog.
    assertEquals(1, runs[0]);
    assertEquals(1, runs[1]);
  }

  @Test
  public void blurReturnsANewBitmapScaledDown() {
    Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
    Bitmap blurred = HsUtil.blur(context, source);
    assertNotSame(source, blurred);
    // With default arguments 100 x 50 becomes 40 x 20, a scale of 0.4; 0.5 as the third argument
    // gives a width of 50.
    assertEquals(40, blurred.getWidth());
    assertEquals(20, blurred.getHeight());
    assertEquals(50, HsUtil.blur(context, source, 0.5f, 20f).getWidth());
  }

  @Test
  public void colorTintsByTheListingsStatusAndFeatures() {
    // With ACTIVE, COMING_SOON wins over OPEN_HOUSE and BROKER_OPEN gives the open-house colour;
    // ACTIVE wins over CLOSED; with CLOSED, COMING_SOON is ignored; nothing set gives
    // zenribex_blue.
    assertTint(R.color.feature_coming_soon, EnumSet.of(SListingStatus.ACTIVE), EnumSet.of(SpecialFeature.COMING_SOON, SpecialFeature.OPEN_HOUSE));
    assertTint(R.color.feature_open_house, EnumSet.of(SListingStatus.ACTIVE), EnumSet.of(SpecialFeature.BROKER_OPEN));
    assertTint(R.color.status_active, EnumSet.of(SListingStatus.ACTIVE, SListingStatus.CLOSED), EnumSet.noneOf(SpecialFeature.class));
    assertTint(R.color.status_closed, EnumSet.of(SListingStatus.CLOSED), EnumSet.of(SpecialFeature.COMING_SOON));
    assertTint(R.color.status_contract, EnumSet.of(SListingStatus.CONTRACT), EnumSet.noneOf(SpecialFeature.class));
    assertTint(R.color.zenribex_blue, EnumSet.noneOf(SListingStatus.class), EnumSet.noneOf(SpecialFeature.class));

    Bitmap white = whiteBitmap();
    // This overload tints at alpha 255 into a new bitmap and leaves the white source unchanged.
    Bitmap tinted = HsUtil.color(context, white, R.color.status_closed, 255);
    assertEquals(Color.WHITE, white.getPixel(1, 1));
    assertEquals(ContextCompat.getColor(context, R.color.status_closed), tinted.getPixel(1, 1));
  }

  @Test
  public void typefaceSetterPasswordFieldAndScreenWidth() {
    TextView label = new TextView(context);
    HsUtil.TYPEFACE.set(label, Typeface.MONOSPACE, 0);
    assertEquals(Typeface.MONOSPACE, label.getTypeface());
    EditText password = new EditText(context);
    password.setTypeface(Typeface.MONOSPACE);
    // The monospace typeface is replaced with the default, and the text is masked by a
    // PasswordTransformationMethod.
    HsUtil.fixPasswordEditText(password);
    assertEquals(Typeface.DEFAULT, password.getTypeface());
    assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    assertEquals(720, HsUtil.getScreenWidth(context));   // 360dp at xhdpi
    // A null context gives 0 rather than an exception.
    assertEquals(0, HsUtil.getScreenWidth(null));
  }

  private void assertTint(int colorRes, Set<SListingStatus> statuses, Set<SpecialFeature> features) {
    int c = ContextCompat.getColor(context, colorRes);
    // Each channel is c * 125 / 255 + 255 * 130 / 255: pure blue gives red and green 130 and blue
    // 255; the delta of 2 absorbs rounding.
    int pixel = HsUtil.color(context, whiteBitmap(), statuses, features).getPixel(1, 1);
    // the colour at alpha 125 over white
    assertEquals((Color.red(c) * 125 + 255 * 130) / 255, Color.red(pixel), 2);
    assertEquals((Color.green(c) * 125 + 255 * 130) / 255, Color.green(pixel), 2);
    assertEquals((Color.blue(c) * 125 + 255 * 130) / 255, Color.blue(pixel), 2);
  }

  private static Bitmap whiteBitmap() {
    Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.WHITE);
    return b;
  }
}
