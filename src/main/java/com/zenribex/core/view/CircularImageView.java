package com.zenribex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/** An image drawn in a circle, over a fill colour, with an optional white border. */
public class CircularImageView extends HsImageView {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path clip = new Path();
  private int fillColor = Color.TRANSPARENT;
  private int borderWidth;

  public CircularImageView(Context context) {
    super(context);
  }

  public CircularImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Fills the circle with the colour resource. */
  public void setColor(@ColorRes int colorRes) {
    fillColor = ContextCompat.getColor(getContext(), colorRes);
    invalidate();
  }

  public void setBorderWidth(int width) {
    borderWidth = width;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float r = Math.min(getWidth(), getHeight()) / 2f;
    clip.reset();
    clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
    canvas.save();
    canvas.clipPath(clip);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(fillColor);
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    super.onDraw(canvas);
    canvas.restore();
    if (borderWidth > 0) {
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(borderWidth);
      paint.setColor(Color.WHITE);
      canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - borderWidth / 2f, paint);
    }
  }
}
