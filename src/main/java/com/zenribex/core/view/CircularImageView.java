/*
 * Draws its HsImageView content clipped to the largest circle that fits the view. A filled disk
 * sits behind the image and an optional stroked ring sits on top. setColor and setBorderWidth
 * change the paints and redraw the view.
 */
package com.zenribex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

/** An HsImageView drawn inside a circle, on a fill colour, with an optional border. */
public class CircularImageView extends HsImageView {
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path clip = new Path();
  private int borderWidth;

  public CircularImageView(Context context) {
    super(context);
    init();
  }

  public CircularImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    // The fill stays transparent until setColor is called; the border is opaque white by default.
    fillPaint.setColor(0);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setColor(0xFFFFFFFF);
  }

  public void setBorderWidth(int px) {
    borderWidth = px;
    borderPaint.setStrokeWidth(px);
    invalidate();
  }

  /** The fill behind the image, as a colour resource. */
  public void setColor(int colorRes) {
    fillPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The radius is half the shorter side: a 200 by 100 view gives a centre of (100, 50) and a
    // radius of 50.
    float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
    canvas.drawCircle(cx, cy, r, fillPaint);
    clip.reset();
    clip.addCircle(cx, cy, r, Path.Direction.CW);
    // Saving and restoring the canvas limits the circular clip to the image, so later drawing is
    // not cut by it.
    canvas.save();
    canvas.clipPath(clip);
    super.onDraw(canvas);
    canvas.restore();
    if (borderWidth > 0) {
      // The ring is inset by half its stroke so that it stays inside the view: a width of 4 puts
      // the path at r minus 2.
      canvas.drawCircle(cx, cy, r - borderWidth / 2f, borderPaint);
    }
  }
}
