/*
 * Shared UI helpers: regex constants for phone and email text, a ButterKnife Setter for typefaces,
 * builders for two-button confirmation dialogs, RenderScript blurs, bitmap tinting by listing
 * status, and a screen-width lookup. The methods hold no state. The color overload taking status
 * and feature sets picks a color resource and hands it to the in-place tint overload. Both blur
 * overloads downscale first and return a bitmap of the reduced size, not the source's.
 */
package com.zenribex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.Setter;

import com.zenribex.citysnap.R;
import com.zenribex.snap.model.SListingStatus;
import com.zenribex.snap.model.SpecialFeature;

import java.util.Set;
import java.util.regex.Pattern;

/**
 * General functions
 */
public class HsUtil {
    private static final String LOG_TAG = "HsUtil";
    /**
     * Character class matching any non-digit, for use with replaceAll to keep only 0–9.
     */
    public static final String PHONE_STRIPPER = "[^0-9]";
    /**
     * Matches ten digits in 3-3-4 groups, with optional parentheses around the first group and an
     * optional -, . or space after each of the first two groups. "(555) 123-4567" and
     * "555.123.4567" match; "5551234" does not. The three groups capture the digit blocks.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^\\(?([0-9]{3})\\)?[-. ]?([0-9]{3})[-. ]?([0-9]{4})$");
    /**
     * Requires a local part and a domain made of letters, digits and hyphens in dot-separated
     * segments, ending in a final segment of at least two letters.
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
    /**
     * ButterKnife Setter that applies one typeface to every view in a collection; the index
     * argument is ignored.
     */
    public static final Setter<TextView, Typeface> TYPEFACE = (view, value, __) -> view.setTypeface(value);

    private HsUtil() {
    }

    /**
     * Special steps to give a password field the default typeface while keeping its text masked.
     */
    public static void fixPasswordEditText(EditText editText) {
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Builds the dialog but doesn't show it, so the caller must call show(). Either runnable may
     * be null; that button then only dismisses the dialog, as AlertDialog buttons do after their
     * listener runs.
     */
    public static Dialog confirmAction(Context ctx, int titleRid, int actionRid, int buttonRid, final Runnable actionRun, int cancelRid, final Runnable cancelRun) {
        AlertDialog.Builder ab = new AlertDialog.Builder(ctx);

        ab.setTitle(titleRid).setMessage(actionRid).setPositiveButton(buttonRid, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actionRun != null) {
                    actionRun.run();
                }
            }
        }).setNegativeButton(cancelRid, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelRun != null) {
                    cancelRun.run();
                }
            }
        });

        return ab.create();
    }

    /**
     * Same dialog built from literal strings; button is the positive button's label.
     */
    public static Dialog confirmAction(Context ctx, String title, String action, String button, final Runnable actionRun, String cancel, final Runnable cancelRun) {
        AlertDialog.Builder ab = new AlertDialog.Builder(ctx);

        ab.setTitle(title).setMessage(action).setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actionRun != null) {
                    actionRun.run();
                }
            }
        }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelRun != null) {
                    cancelRun.run();
                }
            }
        });

        return ab.create();
    }

    public static Bitmap blur(final Context context, final Bitmap src) {
        // Shrinking to 40% before blurring cuts the number of pixels processed and widens the blur
        // relative to the source. A 1000 × 800 source is blurred at 400 × 320 and returned at that
        // size.
        final float scale = 0.4f;
        int width = Math.round(src.getWidth() * scale);
        int height = Math.round(src.getHeight() * scale);
        float radius = 12f;

        Bitmap inputBitmap = Bitmap.createScaledBitmap(src, width, height, false);
        // Output bitmap with the input's size and config, filled by copyTo.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        // U8_4 is the four-channel 8-bit element matching ARGB_8888 pixels.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius); // radius must be between 0 and 25
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }

    public static Bitmap blur(final Context context, final Bitmap src, final float scale, final float radius) {
        // scale must leave at least 1 px on each side after rounding, since createScaledBitmap
        // rejects a zero width or height.
        int width = Math.round(src.getWidth() * scale);
        int height = Math.round(src.getHeight() * scale);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(src, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(radius); // radius must be between 0 and 25
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }

    public static Bitmap color(Context context, Bitmap bitmap, Set<SListingStatus> statuses, Set<SpecialFeature> features) {
        int color;
        // ACTIVE takes precedence over the other statuses. Within it, COMING_SOON beats the
        // open-house features, and BROKER_OPEN shares the OPEN_HOUSE color. CLOSED comes next,
        // then CONTRACT, else zenribex_blue. Both sets must be non-null.
        if (statuses.contains(SListingStatus.ACTIVE)) {
            if (features.contains(SpecialFeature.COMING_SOON)) {
                color = SpecialFeature.COMING_SOON.getColorResId();
            } else if (features.contains(SpecialFeature.BROKER_OPEN) || features.contains(SpecialFeature.OPEN_HOUSE)) {
                color = SpecialFeature.OPEN_HOUSE.getColorResId();
            } else {
                color = SListingStatus.ACTIVE.getColorResId();
            }
        } else if (statuses.contains(SListingStatus.CLOSED)) {
            color = SListingStatus.CLOSED.getColorResId();
        } else if (statuses.contains(SListingStatus.CONTRACT)) {
            color = SListingStatus.CONTRACT.getColorResId();
        } else {
            color = R.color.zenribex_blue;
        }

        return color(context, bitmap, color);
    }

    public static Bitmap color(final Context context, final Bitmap bitmap, final int colorRid) {
        int color = ContextCompat.getColor(context, colorRid);

        Paint paint = new Paint();
        // Tints at alpha 125 of 255 (about 49%), and only over opaque pixels, since SRC_ATOP draws
        // only where the destination already has alpha.
        ColorFilter filter = new PorterDuffColorFilter(Color.argb(125, Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);

        // Draws the bitmap onto itself, so the input is changed in place and must be mutable; the
        // same instance is returned.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bitmap;
    }

    public static Bitmap color(final Context context, final Bitmap bitmap, final int colorRid, final int alpha) {
        // Works on a mutable ARGB_8888 copy, so the input stays untouched; alpha ranges from 0 to
        // 255.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int color = ContextCompat.getColor(context, colorRid);

        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);

        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(copy, 0, 0, paint);

        return copy;
    }

    public static int getScreenWidth(Context context) {
        // A null context yields 0 instead of a width.
        if (context == null) return 0;

        WindowManager winMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = winMgr.getDefaultDisplay();
        Point size = new Point();
        // getSize fills in the display size in pixels; only the width is returned.
        display.getSize(size);
        return size.x;
    }

}
