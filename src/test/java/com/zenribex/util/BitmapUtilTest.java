/*
 * Robolectric tests, with native graphics so pixels are real, of BitmapUtil's map-pin and image
 * helpers: a marker from a drawable, a marker stacked over a text pill, a tag with optional text,
 * a mutable copy of a decoded bitmap, and decoding down-sampled to an ImageSize cap. Pixel checks
 * sample fixed points against colours of the pin drawables, so changing those drawables or the
 * layout changes the expected values.
 */
package com.zenribex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.zenribex.citysnap.R;
import com.zenribex.core.api.ImageSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void markerBitmapIsTheDrawableAtItsIntrinsicSize() {
    Bitmap marker = BitmapUtil.buildMarkerBitmap(context, R.drawable.outside_criteria_sold_pin);
    assertEquals(ContextCompat.getDrawable(context, R.drawable.outside_criteria_sold_pin).getIntrinsicWidth(), marker.getWidth());
    // The sold pin's opaque centre colour; convertToBitmap must give exactly the same pixels as
    // buildMarkerBitmap.
    assertEquals(0xFFD93A3A, marker.getPixel(marker.getWidth() / 2, marker.getHeight() / 2));
    Bitmap same = BitmapUtil.convertToBitmap(context, R.drawable.outside_criteria_sold_pin);
    assertTrue(same.sameAs(marker));
  }

  @Test
  public void labelledPinStacksTheMarkerWithItsIconOverThePill() {
    TextPaint text = new TextPaint();
    text.setColor(Color.WHITE);
    Paint pill = new Paint();
    pill.setColor(Color.BLUE);
    Paint shadow = new Paint();
    shadow.setColor(Color.BLACK);
    Bitmap marker = BitmapUtil.buildMarkerBitmap(context, R.drawable.outside_criteria_sold_pin_selected);
    // The label alone, with the same paints and shadow margin 4, gives the sizes the full pin is
    // checked against.
    Bitmap label = BitmapUtil.createLabel(context, "12 Pine St", 4, text, pill, shadow);
    Bitmap pin = BitmapUtil.buildMarkerBitmapWithLabel(context, R.drawable.outside_criteria_sold_pin_selected,
        R.drawable.outside_criteria_for_sale_pin, R.color.status_active, "12 Pine St", text.getTextSize(), 4, text, pill, shadow);

    // The pin is as wide as the label and as tall as label and marker stacked.
    assertEquals(label.getWidth(), pin.getWidth());
    assertEquals(label.getHeight() + marker.getHeight(), pin.getHeight());
    int w = marker.getWidth();
    // the marker's own colour at its top, the icon tinted over it, then the pill (overlapping by the shadow margin)
    assertEquals(0xFF9C2020, pin.getPixel(pin.getWidth() / 2, 4));
    assertTrue(pin.getPixel(pin.getWidth() / 2, (int) (w * 0.45)) != 0xFF9C2020);
    // x = 12 and a y 8 px above the middle of the label's band must fall on the blue pill.
    assertEquals(Color.BLUE, pin.getPixel(12, marker.getHeight() - 8 + label.getHeight() / 2));
  }

  @Test
  public void tagBitmapGetsWhiteTextOrStaysPlain() {
    Bitmap plain = BitmapUtil.buildTagBitmap(context, null, R.drawable.outside_criteria_contract_pin_selected, 40f, -20f, 0f, 70f);
    Bitmap tag = BitmapUtil.buildTagBitmap(context, "SOLD", R.drawable.outside_criteria_contract_pin_selected, 40f, -20f, 0f, 70f);
    assertTrue(tag.isMutable());
    assertEquals(0, whitePixels(plain));
    assertTrue(whitePixels(tag) > 20);
  }

  @Test
  public void convertToMutableCopiesThePixelsAndRecyclesTheSource() {
    Bitmap source = BitmapFactory.decodeResource(context.getResources(), R.drawable.outside_criteria_for_sale_pin);
    int centre = source.getPixel(source.getWidth() / 2, source.getHeight() / 2);
    // The source is recycled by the call, so its centre pixel is read first and it must not be
    // used afterwards.
    Bitmap copy = BitmapUtil.convertToMutable(context, source);
    assertTrue(copy.isMutable());
    assertTrue(source.isRecycled());
    assertEquals(centre, copy.getPixel(copy.getWidth() / 2, copy.getHeight() / 2));
  }

  @Test
  public void decodeResourceResponsiblySamplesDownToTheSizeCap() {
    Bitmap full = BitmapUtil.decodeResourceResponsibly(context.getResources(), R.drawable.homes_logo, null);
    Bitmap small = BitmapUtil.decodeResourceResponsibly(context.getResources(), R.drawable.homes_logo, ImageSize.SMALL);
    // the 96 px image is over the 64 px cap of SMALL: it is decoded at half size
    assertEquals(full.getWidth() / 2, small.getWidth());

    // Only the bounds are set, as after a bounds-only decode; 16 fits the 64 px cap: 1000 / 8 =
    // 125 is over it, 1000 / 16 = 62.5 under.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.outWidth = 1000;
    options.outHeight = 300;
    BitmapUtil.setSampleSize(context.getResources(), options, ImageSize.SMALL);
    assertEquals(16, options.inSampleSize);
    // The same options are reused, so LARGE must set inSampleSize back to 1 rather than keep 16.
    BitmapUtil.setSampleSize(context.getResources(), options, ImageSize.LARGE);
    assertEquals(1, options.inSampleSize);
  }

  private static int whitePixels(Bitmap b) {
    int n = 0;
    // Only exact opaque white counts; blended text edges don't, so the tag test asks for just more
    // than 20.
    for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, y) == Color.WHITE) n++;
    return n;
  }
}
