/*
 * Renders drawables and resources into bitmaps for map use: plain marker bitmaps, tag bitmaps with
 * rotated text, and composite pins where a marker sits centered above a rounded, shadowed text
 * label. The label path runs from buildMarkerBitmapWithLabel through createLabel, which leaves a
 * blurRadius margin on every side and asks generateShadow for a blurred alpha mask of the same
 * rounded rect. The shared constants corners and blurRadius tie these steps together, so the label
 * margin, the shadow blur and the pin's vertical overlap stay consistent. Resource decoding is
 * separate: decodeResourceResponsibly reads bounds first, then setSampleSize halves the image
 * until it fits a cap chosen by getWidthHeightCaps.
 */
package com.zenribex.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.zenribex.citysnap.R;
import com.zenribex.core.ExtensionsKt;
import com.zenribex.core.api.ImageSize;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Short functions for converting drawables to bitmaps, building map marker bitmaps and decoding resources.
 */
public class BitmapUtil {
    private static final String LOG_TAG = "BitmapUtil";
    private static final boolean LOG_ENABLED = false;

    /**
     * Corner radius used for both the label's pill and its shadow mask, so the two outlines line
     * up.
     */
    private static final int corners = ExtensionsKt.getToPx(4);
    private static final float maxElevation = ExtensionsKt.getToPx(24);
    private static final float elevation = ExtensionsKt.getToPx(8);
    /**
     * Maps the ratio of elevation to maxElevation onto ScriptIntrinsicBlur's radius range and caps
     * it at 25, the intrinsic's upper limit. If getToPx scales both values alike, this is 8/24 ×
     * 25 ≈ 8.33. The same value is the transparent margin createLabel leaves around the label and
     * the overlap used when stacking the label under the marker.
     */
    private static final float blurRadius = Math.min(elevation / maxElevation * 25f, 25f);
    /**
     * Per-size dimension caps, resolved against Resources by getWidthHeightCaps.
     */
    private static final LazyResourceLoader BITMAP_LEN_LARGE = new LazyResourceLoader(LazyResourceLoader.ResourceType.DIMEN, R.dimen.bitmap_size_large);
    private static final LazyResourceLoader BITMAP_LEN_MEDIUM = new LazyResourceLoader(LazyResourceLoader.ResourceType.DIMEN, R.dimen.bitmap_size_medium);
    private static final LazyResourceLoader BITMAP_LEN_SMALL = new LazyResourceLoader(LazyResourceLoader.ResourceType.DIMEN, R.dimen.bitmap_size_small);

    /**
     * Convert to a mutable bitmap
     *
     * @param context the context
     * @param bitmap  a pointer to the original bitmap
     * @return the new mutable bitmap
     */
    public static Bitmap convertToMutable(Context context, Bitmap bitmap) {
        // Starts as the input, so a failure to open or map the cache file returns the original
        // bitmap unchanged.
        Bitmap mutableBitmap = bitmap;
        try {
            File file = new File(context.getExternalCacheDir() + File.separator + "temp.tmp");
            RandomAccessFile accessFile = new RandomAccessFile(file, "rw");

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap.Config type = bitmap.getConfig();
            FileChannel channel = accessFile.getChannel();
            // The mapped region is exactly rowBytes × height bytes, the size of the pixel data
            // that copyPixelsToBuffer writes. For example, a 50 × 100 ARGB_8888 bitmap maps 200 ×
            // 100 = 20000 bytes.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, bitmap.getRowBytes()
                    * height);
            bitmap.copyPixelsToBuffer(map);
            // The pixels now live in the file mapping, so the source's pixel memory is released
            // before a replacement of the same size is allocated.
            bitmap.recycle();
            System.gc();
            // A bitmap created from a width, height and config is mutable, which is what makes the
            // returned copy writable.
            mutableBitmap = Bitmap.createBitmap(width, height, type);
            Buffer buffer = map;
            // copyPixelsToBuffer left the position at the end of the data; rewinding lets
            // copyPixelsFromBuffer read from the first pixel.
            buffer.position(0);
            mutableBitmap.copyPixelsFromBuffer(buffer);
            channel.close();
            accessFile.close();
            file.delete();
        } catch (FileNotFoundException e) {
            Log.e(LOG_TAG, "convert to mutable", e);
        } catch (IOException e) {
            Log.e(LOG_TAG, "convert to mutable", e);
        }
        return mutableBitmap;
    }

    /**
     * Asks BitmapFactory for a mutable result, needed because a Canvas can only wrap a mutable
     * bitmap.
     */
    private static BitmapFactory.Options buildMutableBitmapOptions() {
        BitmapFactory.Options result = new BitmapFactory.Options();
        result.inMutable = true;
        return result;
    }

    /**
     * Used to build tag bitmaps using a canvas.
     *
     * @param context    the context
     * @param text       the text
     * @param tagDrawRes tag draw res
     * @return the bitmap
     */
    public static Bitmap buildTagBitmap(Context context, String text, int tagDrawRes, float textSize, float angleDegrees, float textLeft, float textTop) {
        // Decoded as mutable so the Canvas below can draw onto it; with null text the decoded
        // resource is returned as is.
        Bitmap result = BitmapFactory.decodeResource(context.getResources(), tagDrawRes, buildMutableBitmapOptions());

        if (text != null) {
            Paint textPaint = new Paint();
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);

            Canvas canvas;
            try {
                canvas = new Canvas(result);
            } catch (IllegalStateException e) {
                // If a Canvas still can't wrap the bitmap, the undrawn decode is returned instead
                // of failing.
                Log.e(LOG_TAG, "error building canvas", e);
                return result;
            }

            // Rotation is about the canvas origin (0,0), so textLeft and textTop are measured in
            // the rotated coordinate system, not the bitmap's.
            canvas.rotate(angleDegrees);
            canvas.drawText(text, textLeft, textTop, textPaint);
        }

        return result;
    }

    /**
     * Rasterizes the drawable at its intrinsic size into a new ARGB_8888 bitmap. A drawable with
     * no intrinsic size reports -1, which createBitmap rejects.
     */
    public static Bitmap convertToBitmap(Context context, int drawableResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null) {
            throw new IllegalStateException("drawableResId not found");
        }
        // Bounds must be set before draw; otherwise the drawable draws into its default empty
        // bounds and nothing appears.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The main function to build the map mapPin.  Gets a bitmap returned that is the width of its label.
     * The base mapPin is always drawn centered and the label is drawn below it.
     * <p>
     * Takes in the location label of the bubble that will be rendered beneath the mapPin body.
     * Takes in a Context to be able to reference densities, colors, and draw bitmaps
     *
     * @param context             the context
     * @param markerResId         the res id of the marker
     * @param locationLabel       the location label
     * @param textSize            the text size
     * @param textPaddingDp       the text padding
     * @param locationTextPaint   the location text paint
     * @param circleBackgroundRef the circle background ref
     * @param shadowPaint         the shadow paint
     * @return the bitmap
     */
    public static Bitmap buildMarkerBitmapWithLabel(Context context, int markerResId, String locationLabel, float textSize, int textPaddingDp, TextPaint locationTextPaint, Paint circleBackgroundRef, Paint shadowPaint) {
        // Passes null for the icon and its color, so the marker is drawn without an icon overlay.
        return buildMarkerBitmapWithLabel(context, markerResId, null, null, locationLabel, textSize, textPaddingDp, locationTextPaint, circleBackgroundRef, shadowPaint);
    }

    /**
     * Same rasterizing steps as convertToBitmap, with a marker-specific error message.
     */
    public static Bitmap buildMarkerBitmap(Context context, int markerResId) {
        Drawable drawable = ContextCompat.getDrawable(context, markerResId);
        if (drawable == null) {
            throw new IllegalStateException("markerResId not found");
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Rasterizes the marker, optionally stamps a tinted icon on it, then stacks it centered above
     * a label from createLabel. The result is as wide as the label and as tall as the label plus
     * the marker.
     */
    public static Bitmap buildMarkerBitmapWithLabel(Context context, int markerResId, Integer iconResId, Integer iconColorResId, String locationLabel, float textSize, int textPaddingDp, TextPaint locationTextPaint, Paint circleBackgroundRef, Paint shadowPaint) {
        Drawable drawable = ContextCompat.getDrawable(context, markerResId);
        if (drawable == null) {
            throw new IllegalStateException("markerResId not found");
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap marker = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas markerCanvas = new Canvas(marker);
        drawable.draw(markerCanvas);

        //Initialize our local variables
        int locationMarkerWidth = marker.getWidth();
        int locationMarkerHeight = marker.getHeight();
        int locationMarkerMidpointWidth = locationMarkerWidth >> 1;

        if (iconResId != null) {
            Drawable iconDrawable = ContextCompat.getDrawable(context, iconResId);
            if (iconDrawable != null) {
                iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(),
                        iconDrawable.getIntrinsicHeight());
                if (iconColorResId != null) {
                    // mutate() gives this drawable its own state, so the color filter doesn't tint
                    // other uses of the same resource. SRC_ATOP recolors only the icon's opaque
                    // pixels.
                    iconDrawable.mutate()
                            .setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, iconColorResId), PorterDuff.Mode.SRC_ATOP));
                }

                Bitmap iconBitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(),
                        iconDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas iconBitmapCanvas = new Canvas(iconBitmap);
                iconDrawable.draw(iconBitmapCanvas);

                // Scales the icon to a square one third of the marker's width and centers it
                // horizontally, with its center 0.45 × the marker's width from the top. For a
                // marker 90 px wide, the icon is 30 px and lands at x = 45 − 15 = 30, y = 40.5 −
                // 15 = 25.5.
                int iconLen = locationMarkerWidth / 3;
                iconBitmap = Bitmap.createScaledBitmap(iconBitmap, iconLen, iconLen, true);
                markerCanvas.drawBitmap(iconBitmap, locationMarkerMidpointWidth - (iconBitmap.getWidth() >> 1), (float) ((locationMarkerWidth * 0.45) - (iconBitmap.getHeight() >> 1)), null);
            }
        }

        // Sets the size on the caller's paint object itself, so the change persists for later uses
        // of that paint.
        locationTextPaint.setTextSize(textSize);

        Bitmap label = createLabel(context, locationLabel, textPaddingDp, locationTextPaint, circleBackgroundRef, shadowPaint);
        int mMapMarkerBackgroundWidth = label.getWidth();

        //Build the content bitmap holding the marker and the label
        Bitmap mapPinBitmap = Bitmap.createBitmap(mMapMarkerBackgroundWidth, label.getHeight() + locationMarkerHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(mapPinBitmap);

        //Draw the marker in top center and the label centered below it
        canvas.drawBitmap(marker, (mMapMarkerBackgroundWidth >> 1) - locationMarkerMidpointWidth, 0, null);
        // Raises the label by blurRadius so its transparent shadow margin overlaps the marker's
        // bottom and the visible pill meets the marker. This leaves the bottom blurRadius rows of
        // the pin empty.
        canvas.drawBitmap(label, 0, locationMarkerHeight - blurRadius, null);

        //Return our visually stunning mapPin
        return mapPinBitmap;
    }

    /**
     * Build a mapPin with a rounded label underneath mapPin.  The text size is determined by arguments provided.  Returned bitmap is comprised
     * of the marker object with a dynamic height to accomodate the size of the label.
     *
     * @param context             the context
     * @param marker              the marker
     * @param locationLabel       the location label
     * @param textSize            the text size
     * @param textPaddingDp       the text padding
     * @param locationTextPaint   the location text paint
     * @param circleBackgroundRef the circle background ref
     * @param shadowPaint         the shadow paint
     * @return the bitmap
     */
    public static Bitmap buildMarkerBitmapWithLabel(final Context context, Bitmap marker, String locationLabel, float textSize,
                                                    int textPaddingDp, TextPaint locationTextPaint, Paint circleBackgroundRef, Paint shadowPaint) {

        //Initialize our local variables
        int locationMarkerWidth = marker.getWidth();
        int locationMarkerHeight = marker.getHeight();
        int locationMarkerMidpointWidth = locationMarkerWidth >> 1;
        locationTextPaint.setTextSize(textSize);

        Bitmap label = createLabel(context, locationLabel, textPaddingDp, locationTextPaint, circleBackgroundRef, shadowPaint);
        int mMapMarkerBackgroundWidth = label.getWidth();

        //Build the content bitmap holding the marker and the label
        Bitmap result = Bitmap.createBitmap(mMapMarkerBackgroundWidth, label.getHeight() + locationMarkerHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);

        //Draw the marker in top center and the label centered below it
        canvas.drawBitmap(marker, (mMapMarkerBackgroundWidth >> 1) - locationMarkerMidpointWidth, 0, null);
        // Unlike the resource-id overload, places the label at the full marker height with no
        // blurRadius overlap, so the shadow margin shows between marker and pill.
        canvas.drawBitmap(label, 0, locationMarkerHeight, null);

        //Return our visually stunning mapPin
        return result;
    }

    /**
     * Build a mapPin bitmap label
     *
     * @param context             the context
     * @param locationLabel       the location label
     * @param textPaddingDp       the text padding
     * @param locationTextPaint   the location text paint
     * @param circleBackgroundRef the circle background ref
     * @param shadowPaint         the shadow paint
     * @return the bitmap
     */
    public static Bitmap createLabel(final Context context,
                                     String locationLabel,
                                     int textPaddingDp,
                                     TextPaint locationTextPaint,
                                     Paint circleBackgroundRef,
                                     Paint shadowPaint) {
        // paddingPx applies to each side, which is why each axis gets it twice.
        final int paddingPx = ExtensionsKt.getToPx(textPaddingDp);
        final int horizontalPadding = paddingPx * 2;
        final int verticalPadding = paddingPx * 2;
        Rect textBounds = new Rect();
        // locationLabel must not be null, since its length is read. The bounds measure the text's
        // ink at the paint's current size.
        locationTextPaint.getTextBounds(locationLabel, 0, locationLabel.length(), textBounds);

        // Adds blurRadius on every side as room for the blurred shadow. For example, text of 100 ×
        // 20 px with paddingPx 4 and blurRadius ≈ 8.33 gives 100 + 8 + 16.67 ≈ 124.67 by 44.67,
        // truncated to a 124 × 44 bitmap.
        float width = textBounds.width() + horizontalPadding + 2 * blurRadius;
        float height = textBounds.height() + verticalPadding + 2 * blurRadius;
        RectF rectF = new RectF(blurRadius, blurRadius, width - blurRadius, height - blurRadius);

        Bitmap result = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Draws the shadow first, so the pill painted with circleBackgroundRef covers its center
        // and only the blurred rim shows.
        Bitmap shadow = generateShadow(blurRadius, shadowPaint, (int) width, (int) height, rectF, context);
        canvas.drawBitmap(shadow, 0, 0, null);
        canvas.drawRoundRect(blurRadius, blurRadius, width - blurRadius, height - blurRadius, corners, corners, circleBackgroundRef);
        // Text starts paddingPx inside the pill's left edge, with its baseline paddingPx above the
        // pill's bottom edge.
        canvas.drawText(locationLabel, blurRadius + paddingPx, height - blurRadius - paddingPx, locationTextPaint);

        return result;
    }

    private static Bitmap generateShadow(float blurRadius, Paint paint, int width, int height, RectF rectF, Context context) {
        // ALPHA_8 keeps only coverage, so only the shadow paint's alpha survives; the mask carries
        // no color of its own.
        Bitmap bitmapOut = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmapOut);
        canvas.drawRoundRect(rectF, corners, corners, paint);

        final RenderScript rs = RenderScript.create(context);
        // Element.U8 is the single-channel element that matches an ALPHA_8 allocation.
        final ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8(rs));
        final Allocation in = Allocation.createFromBitmap(rs, bitmapOut);
        // The output allocation takes the input's type, so copyTo can write back into the same
        // ALPHA_8 bitmap.
        final Allocation out = Allocation.createTyped(rs, in.getType());
        intrinsicBlur.setRadius(blurRadius);
        intrinsicBlur.setInput(in);
        intrinsicBlur.forEach(out);
        out.copyTo(bitmapOut);

        // Destroys the allocations, the script and the context to release their native memory
        // once the blurred pixels are back in bitmapOut.
        in.destroy();
        out.destroy();
        intrinsicBlur.destroy();
        rs.destroy();

        return bitmapOut;
    }

    /**
     * Decode bitmap from resource with the requirement of size caps.
     *
     * @param res            the resource
     * @param resId          the resource id
     * @param requestedWidth the requested width
     * @return the decoded bitmap
     */
    public static Bitmap decodeResourceResponsibly(final Resources res, final int resId, ImageSize requestedWidth) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();

            // With a requested size, a bounds-only pass fills outWidth and outHeight without
            // allocating pixels. setSampleSize turns those into inSampleSize, and the second pass
            // decodes the reduced image. With null, the resource decodes at full size.
            if (requestedWidth != null) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(res, resId, options);
                setSampleSize(res, options, requestedWidth);
                // Must be reset, or the second decode would again return only bounds and no
                // bitmap.
                options.inJustDecodeBounds = false;
            }

            options.inPurgeable = true;

            return BitmapFactory.decodeResource(res, resId, options);

        } catch (RuntimeException e) {
            // Runtime failures are logged and turned into null, so callers must handle a null
            // result; decodeResource itself can also return null for undecodable data.
            Log.e(LOG_TAG, "Failed to load bitmap: " + resId, e);
            return null;
        }

    }

    /**
     * Sets the sample size.
     */
    public static void setSampleSize(final Resources res, final BitmapFactory.Options opts, ImageSize requestedWidth) {
        // Reads the dimensions left by an inJustDecodeBounds pass, so that pass must run first. If
        // it couldn't read them, they stay -1, the loop doesn't run and the scale stays 1.
        final int originalWidth = opts.outWidth;
        final int originalHeight = opts.outHeight;

        // One cap bounds both width and height.
        final int widthCap = getWidthHeightCaps(res, requestedWidth);

        int scale = 1;

        int height = originalHeight;
        int width = originalWidth;

        // very simple algorithm that will just keep reducing sample size anywhere we exceed our
        // cap on the width/height
        while (width > widthCap || height > widthCap) {
            scale *= 2;

            width /= 2;
            height /= 2;
        }

        opts.inSampleSize = scale;
    }

    /**
     * Gets the width height caps.
     */
    private static int getWidthHeightCaps(final Resources res, ImageSize intendedWidth) {
        final int cap;

        // Null and unrecognized sizes both fall back to the MEDIUM cap.
        if (intendedWidth == null) {
            intendedWidth = ImageSize.MEDIUM;
        }

        switch (intendedWidth) {
            case LARGE:
                cap = BITMAP_LEN_LARGE.getSize(res);
                break;
            case MEDIUM:
                cap = BITMAP_LEN_MEDIUM.getSize(res);
                break;
            case SMALL:
                cap = BITMAP_LEN_SMALL.getSize(res);
                break;
            default:
                Log.e(LOG_TAG, "Unknown size: " + intendedWidth);
                cap = BITMAP_LEN_MEDIUM.getSize(res);
        }

        return cap;
    }
}
