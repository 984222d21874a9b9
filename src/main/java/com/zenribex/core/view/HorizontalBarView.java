/*
 * Draws a rounded horizontal bar: a track in the chip color, overlaid by a fill in the primary
 * color that covers a fraction of the width. The size comes from onSizeChanged and the fraction
 * from setPercentage. In the Zenribex target, a border in the bar color is drawn under an inset
 * track, so it shows as a ring.
 */
package com.zenribex.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenribex.common.DivergentTargetLogic;
import com.zenribex.shared_res.R;

public class HorizontalBarView extends View {

    private final RectF barRect = new RectF(0, 0, 0, 0);
    private final RectF borderRect = new RectF(0, 0, 0, 0);
    private final RectF backgroundRect = new RectF(0, 0, 0, 0);

    private Paint barPaint;
    private Paint backgroundPaint;
    /**
     * Treated as a fraction of the width, so 0.4 on a 200-pixel-wide view fills up to pixel 80.
     */
    private float mPercent;
    private int width;
    private int height;
    private int borderWidth;
    private boolean isZenribex;

    public HorizontalBarView(Context context) {
        super(context);
        initializeWithAttr(context, null);
    }

    public HorizontalBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initializeWithAttr(context, attributeSet);
    }

    public HorizontalBarView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        initializeWithAttr(context, attributeSet);
    }

    private void initializeWithAttr(Context context, AttributeSet attributeSet) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.HorizontalBarView, 0, 0);

        isZenribex = DivergentTargetLogic.isZenribex();
        int colorPrimary;
        int colorChip;
        try {
            colorPrimary = getResources().getColor(com.zenribex.citysnap.R.color.color_primary);
            colorChip = getResources().getColor(com.zenribex.citysnap.R.color.color_chip);
            // Reads the border width with a default of 2 pixels, but only when isZenribex is
            // true. Otherwise the border is 0 and the track fills the whole view.
            borderWidth = isZenribex ? a.getDimensionPixelSize(R.styleable.HorizontalBarView_hbv_borderWidth, 2) : 0;
        } finally {
            // Recycles in finally so the TypedArray is released even if a color lookup throws.
            a.recycle();
        }

        barPaint = new Paint();
        barPaint.setStrokeWidth(0f);
        barPaint.setColor(colorPrimary);

        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(0f);
        backgroundPaint.setColor(colorChip);
    }

    public void setPercentage(float percentage) {
        // Invalidates the view, so a bar already on screen is redrawn with the new value.
        this.mPercent = percentage;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All three rectangles keep left and top at 0 from construction, so only right and bottom
        // are set here. For example, a width of 200 and a percent of 0.4 give a right edge of 80.
        barRect.right = Math.round(width * mPercent);
        barRect.bottom = height;

        borderRect.right = width;
        borderRect.bottom = height;

        // Insets the track by borderWidth on every side. With a border of 2 on a 200 by 20 view,
        // the track spans 2 to 198 across and 2 to 18 down.
        backgroundRect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);

        // A radius equal to the full height gives pill-shaped ends on the bar and the track.
        int roundAmount = height;

        // Draw order sets the layering: the border first, then the track over it, then the bar on
        // top.
        if (isZenribex) {
            canvas.drawRoundRect(borderRect, roundAmount, roundAmount, barPaint);
        }
        canvas.drawRoundRect(backgroundRect, roundAmount, roundAmount, backgroundPaint);
        canvas.drawRoundRect(barRect, roundAmount, roundAmount, barPaint);
    }

    public void setBarColor(int barColor) {
        // The Zenribex border also uses barPaint, so it changes color along with the bar.
        barPaint.setColor(barColor);
    }
}
