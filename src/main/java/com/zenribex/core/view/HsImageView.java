/*
 * Extends the AppCompat image view so its measured size can be forced square or derived from an
 * aspect ratio, and loads remote images into itself. Layout attributes read in init choose one of
 * two layouts: a square mode, or a fill-by dimension plus either an explicit width:height ratio or
 * the current drawable's intrinsic ratio. onMeasure applies that choice after the normal measure
 * pass. Image setters hand URLs to ImageAPIFacade or Picasso, while map-derived images go through
 * RxJava streams collected in a CompositeDisposable that is disposed on detach and recreated on
 * reattach. The injected StaticImageUseCase is filled in only after inflation, so the map-based
 * setHasImage paths need an inflated view.
 */
package com.zenribex.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.zenribex.core.Injector;
import com.zenribex.core.api.ImageAPIFacade;
import com.zenribex.core.api.ImageSize;
import com.zenribex.core.data.StaticImageUseCase;
import com.zenribex.core.model.SnapPicture;
import com.zenribex.shared_res.R;
import com.zenribex.snap.model.HasImage;
import com.zenribex.snap.model.HasLatLng;
import com.zenribex.snap.model.HasListingHeaderInfo;
import com.zenribex.snap.view.viewproperty.ViewPropertyImageListener;
import com.zenribex.util.BitmapUtil;
import com.zenribex.util.HsUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import timber.log.Timber;

/* Sets an image view to maintain aspect ratio (or a square shape) based on the HsImageView and FillByAspectRatio attributes. */
public class HsImageView extends AppCompatImageView {

    private static final String LOG_TAG = HsImageView.class.getSimpleName();

    /**
     * Values of the other_dimension_by attribute: the missing dimension comes from the drawable's
     * intrinsic size (0) or from the widthAspectRatio/heightAspectRatio pair (1).
     */
    private static final int OTHER_DIMENSION_BY_DRAWABLE_RATIO = 0;
    private static final int OTHER_DIMENSION_BY_EXPLICIT_RATIO = 1;
    /**
     * Values of the hsiv_fillBy attribute and of setFillBy: the measured width (0) or height (1)
     * is kept and the other side is computed from it.
     */
    public static final int FILL_BY_WIDTH = 0;
    public static final int FILL_BY_HEIGHT = 1;
    private static final boolean LOG_MEASURE = false;
    /**
     * Sentinel for the layout fields below; onMeasure leaves the superclass size untouched while
     * fillBy or a needed ratio is still NOT_SET.
     */
    private static final int NOT_SET = -1;

    /**
     * Filled only in onFinishInflate, and used by both Google image paths in setHasImage.
     */
    @Inject StaticImageUseCase staticImageUseCase;

    /* Optional square modes */
    public enum IsSquare {
        NONE,
        HORIZONTAL,
        VERTICAL
    }

    private boolean imageIsSet;
    private int fillBy = NOT_SET;
    private int otherDimensionBy = NOT_SET;
    private int widthAspectRatio = NOT_SET;
    private int heightAspectRatio = NOT_SET;
    private IsSquare isSquare;
    /**
     * Set by setImageUuid and cleared by every URL setter, so getImageUuid reports a uuid only
     * while the image came from a uuid.
     */
    private String mUuid;
    /**
     * Holds the image streams started by setHasImage; replaced in onAttachedToWindow because a
     * disposed CompositeDisposable disposes anything added to it afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    // Optional default image types to pass in to the setImageUrl methods;
    public enum DefaultImage {
        USER(R.drawable.placeholder_profile_photo),
        SNAP(0),
        SNAP_SMALL(0),
        HIDE(0), //uses transparent
        ENDPOINT(0),
        DEFAULT(android.R.drawable.progress_indeterminate_horizontal),
        LT_GRAY(com.zenribex.citysnap.R.drawable.gray_map_bg),
        GALLERY(com.zenribex.citysnap.R.drawable.listing_endpoint_placeholder_384x256),
        BOT(com.zenribex.citysnap.R.drawable.homesnapbot_profile_300);

        /**
         * Built on the first getDrawable call and returned for every later call whatever Resources
         * is passed, so one instance per constant is shared by all views using it.
         */
        private Drawable drawable;
        /**
         * Zero marks the constants without a bundled picture; getDrawable turns those into a
         * transparent ColorDrawable.
         */
        private int imageRes;

        DefaultImage(int imageRes) {
            this.imageRes = imageRes;
        }

        public Drawable getDrawable(Resources resources) {
            if (drawable==null) {
                if (imageRes == 0) {
                    int color = resources.getColor(com.zenribex.citysnap.R.color.transparent);
                    drawable = new ColorDrawable(color);
                } else {
                    // The decoded bitmap is wrapped once and kept in the cached drawable for all
                    // later calls.
                    Bitmap bitmap = BitmapUtil.decodeResourceResponsibly(resources, imageRes, null);
                    drawable = new BitmapDrawable(resources, bitmap);
                }
            }
            return drawable;
        }

        public int getImageRes() {
            return imageRes;
        }
    }

    public HsImageView(Context context) {
        super(context);
        init(null);
    }

    public HsImageView(Context context, AttributeSet atts) {
        super(context, atts);
        init(atts);
    }

    public HsImageView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        init(atts);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection runs only for views inflated from XML, since onFinishInflate is called on
        // inflation, and is skipped in the layout editor preview.
        if(!isInEditMode()) {
            ((Injector) getContext().getApplicationContext()).getComponent().inject(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view can be detached and reattached, for example in a recycled list; the set disposed
        // in onDetachedFromWindow must be swapped for a fresh one or later subscriptions would be
        // cancelled at once.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels pending map image loads so their callbacks cannot set a bitmap on a view that
        // has left the window.
        disposables.dispose();
        super.onDetachedFromWindow();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Nothing to tint when no image is set; the pressed state still reaches the superclass
        // first.
        if (getDrawable() == null) {
            return;
        }
        if (pressed) {
            // SRC_ATOP tints only the drawn pixels of the drawable; the filter stays on until
            // setPressed(false) clears it.
            getDrawable().setColorFilter(0x22000000, PorterDuff.Mode.SRC_ATOP);
            invalidate();
        } else {
            getDrawable().clearColorFilter();
            invalidate();
        }
    }

    protected void init(AttributeSet atts) {

        // NONE is the default for views built in code and for an attribute value outside 0..2, in
        // which case a warning is logged.
        isSquare = IsSquare.NONE;
        if (atts != null) {
            // Two styleable sets are read from the same attributes; both arrays are recycled in
            // the finally block even if a read throws.
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(atts, R.styleable.HsImageView, 0, 0);
            TypedArray ta2 = getContext().getTheme().obtainStyledAttributes(atts, R.styleable.FillByAspectRatio, 0, 0);
            try {
                // Square Mode
                int square = ta.getInt(R.styleable.HsImageView_square, 0);
                switch (square) {
                    case 0:
                        isSquare = IsSquare.NONE;
                        break;
                    case 1:
                        isSquare = IsSquare.HORIZONTAL;
                        break;
                    case 2:
                        isSquare = IsSquare.VERTICAL;
                        break;
                    default:
                        Log.w(LOG_TAG, "Unknown value: " + square);
                        isSquare = IsSquare.NONE;
                        break;
                }

                // Fill and ratio attributes are read only in the non-square mode, so a square view
                // keeps fillBy at NOT_SET and onMeasure never applies a ratio to it.
                if (isSquare == IsSquare.NONE) {
                    fillBy = ta2.getInt(R.styleable.FillByAspectRatio_hsiv_fillBy, NOT_SET);

                    // Other dimension
                    otherDimensionBy = ta.getInt(R.styleable.HsImageView_other_dimension_by, NOT_SET);

                    // Explicit ratio fill by widths
                    if (otherDimensionBy != NOT_SET) {
                        // Both ratios default to NOT_SET; an explicit-ratio view with either one
                        // missing keeps its superclass size in onMeasure.
                        widthAspectRatio = ta2.getInt(R.styleable.FillByAspectRatio_hsiv_widthAspectRatio, NOT_SET);
                        heightAspectRatio = ta2.getInt(R.styleable.FillByAspectRatio_hsiv_heightAspectRatio, NOT_SET);
                    }
                }
            } finally {
                ta.recycle();
                ta2.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The superclass measure pass runs first; its measured width and height are the base that
        // every mode below adjusts.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        switch (isSquare) {

            // HORIZONTAL keeps the width and fits the same value into the height spec, capped at
            // the width. Example: width 400 with an AT_MOST 300 height spec gives 300, so 300x300;
            // an EXACTLY 500 spec gives 500, capped back to 400, so 400x400.
            case HORIZONTAL: {
                int size = resolveAdjustedSize(width, width, heightMeasureSpec);
                size = Math.min(size, width);
                setMeasuredDimension(size, size);
            }
            return;

            // VERTICAL mirrors HORIZONTAL: height is the side, the result must fit the width spec
            // and it never exceeds the measured height.
            case VERTICAL: {
                int size = resolveAdjustedSize(height, height, widthMeasureSpec);
                size = Math.min(size, height);
                setMeasuredDimension(size, size);
            }
            return;

            case NONE: {
                if (fillBy != NOT_SET) {

                    switch (otherDimensionBy) {

                        case NOT_SET: {
                            // Don't change anything. Final dims will be exactly measuredWidth/Height.
                        }
                        break;

                        // Other dimension from the explicit aspect ratio
                        case OTHER_DIMENSION_BY_EXPLICIT_RATIO: {

                            // Example with fillBy width, ratio 3:2 and measured width 300: height
                            // is floor(300 * 2 / 3) = 200, then an AT_MOST 150 height spec shrinks
                            // it to 150 while the width stays 300. Integer.MAX_VALUE means no cap
                            // of the view's own.
                            if ((widthAspectRatio != NOT_SET) && (heightAspectRatio != NOT_SET)) {
                                switch (fillBy) {
                                    case FILL_BY_WIDTH: {
                                        float measuredWidth = width;
                                        int measuredHeight = (int) Math.floor(measuredWidth * heightAspectRatio / widthAspectRatio);
                                        measuredHeight = resolveAdjustedSize(measuredHeight, Integer.MAX_VALUE, heightMeasureSpec);
                                        setMeasuredDimension(width, measuredHeight);
                                    }
                                    break;

                                    case FILL_BY_HEIGHT: {
                                        float measuredHeight = height;
                                        int measuredWidth = (int) Math.floor(measuredHeight * widthAspectRatio / heightAspectRatio);
                                        measuredWidth = resolveAdjustedSize(measuredWidth, Integer.MAX_VALUE, widthMeasureSpec);
                                        setMeasuredDimension(measuredWidth, height);
                                    }
                                    break;
                                }
                            }
                        }
                        break;

                        case OTHER_DIMENSION_BY_DRAWABLE_RATIO: {

                            // Uses the drawable present at measure time, so the size follows
                            // whichever image is currently set; without one the superclass size
                            // stands.
                            Drawable drawable = getDrawable();
                            if (drawable != null) {
                                int bitmapWidth = drawable.getIntrinsicWidth();
                                int bitmapHeight = drawable.getIntrinsicHeight();
                                // Drawables without an intrinsic size, such as a ColorDrawable,
                                // report -1 here, which leaves the superclass measurement
                                // untouched.
                                if ((bitmapWidth != -1) && (bitmapHeight != -1)) {
                                    switch (fillBy) {

                                        case FILL_BY_WIDTH: {
                                            float measuredWidth = width;
                                            // Same arithmetic as the explicit case using the
                                            // image's own sides: a 1200x800 image in a 300-wide
                                            // view yields floor(300 * 800 / 1200) = 200.
                                            int measuredHeight = (int) Math.floor(measuredWidth * bitmapHeight / bitmapWidth);
                                            measuredHeight = resolveAdjustedSize(measuredHeight, Integer.MAX_VALUE, heightMeasureSpec);
                                            setMeasuredDimension(width, measuredHeight);
                                        }
                                        break;

                                        case FILL_BY_HEIGHT: {
                                            float measuredHeight = height;
                                            int measuredWidth = (int) Math.floor(measuredHeight * bitmapWidth / bitmapHeight);
                                            measuredWidth = resolveAdjustedSize(measuredWidth, Integer.MAX_VALUE, widthMeasureSpec);
                                            setMeasuredDimension(measuredWidth, height);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /** @see android.view.View#resolveSize(int, int) */
    @SuppressWarnings({"ResourceType"})
    private int resolveAdjustedSize(int desiredSize, int maxSize, int measureSpec) {
        // Works like View.resolveSize with an extra ceiling: UNSPECIFIED returns min(desired,
        // max), AT_MOST the smallest of desired, spec size and max, and EXACTLY the spec size even
        // when it exceeds both.
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                /* Parent says we can be as big as we want. Just don't be larger than max size imposed on ourselves. */
                result = Math.min(desiredSize, maxSize);
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(Math.min(desiredSize, specSize), maxSize);
                break;
            case MeasureSpec.EXACTLY:
                /* No choice. Do what we are told. */
                result = specSize;
                break;
        }
        return result;
    }

    public void callback() {

    }

    public void setImageUrl(String url, DefaultImage defaultImage ) {
        this.setImageUrl(url, defaultImage, false);
    }

    public  void setImageUrl (String url, DefaultImage defaultImage, boolean fadeIn) {
        // Clearing the uuid marks the image as URL-based; loading, placeholder and the optional
        // fade-in are left to ImageAPIFacade.
        mUuid = null;
        ImageAPIFacade.loadImageAsyncFadeIn(getContext(), this, url, defaultImage, fadeIn);
    }

    public  void setImageUrlWithCallback (String url, DefaultImage defaultImage, com.squareup.picasso.Callback listener) {
        mUuid = null;
        // The listener goes to ImageAPIFacade together with this view; HsUserIconView relies on it
        // to switch between photo and initials.
        ImageAPIFacade.loadImageAsync(getContext(), this, url, defaultImage ,listener, true);
    }

    public  void setImageUrlWithTarget (String url, DefaultImage defaultImage, Target target) {
        mUuid = null;
        // The result goes to the given Target instead of to this view, so the caller decides what
        // to do with the bitmap.
        ImageAPIFacade.loadImageAsync(getContext(), url, target);
    }

    public void setImageUuid(String uuid) {
        // Builds the bitmap from the uuid through SnapPicture on the calling thread and sets it
        // directly, without the URL loaders.
        mUuid = uuid;
        SnapPicture snapPicture  = new SnapPicture(mUuid);
        snapPicture.init(getContext());
        setImageBitmap(snapPicture.getBitmap());
    }

    public String getImageUuid() {
        return mUuid;
    }

    public void setFillBy(int property) {
        // Only the field changes; the new mode is applied the next time the view is measured.
        fillBy = property;
    }

    public void setHasHeaderListingInfo(HasListingHeaderInfo hasListingHeaderInfo, ImageSize size, DefaultImage defaultImage) {
        // Whether Street View is suppressed comes from the listing's own flag rather than from a
        // caller argument.
        this.setHasImage(hasListingHeaderInfo, size, defaultImage, hasListingHeaderInfo.suppressGoogleStreetView());
    }

    public void setHasHeaderListingInfo(HasListingHeaderInfo hasListingHeaderInfo, ImageSize size, DefaultImage defaultImage, boolean blur) {
        this.setHasImage(hasListingHeaderInfo, size, defaultImage, hasListingHeaderInfo.suppressGoogleStreetView(), null, blur);
    }

    public void setHasImage(HasImage hasImage, ImageSize size, DefaultImage defaultImage, boolean suppressStreetView) {
        this.setHasImage(hasImage, size, defaultImage, suppressStreetView, null, false);
    }

    public void setHasImage(HasImage hasImage, ImageSize size, DefaultImage defaultImage, boolean suppressStreetView,final ViewPropertyImageListener listener) {
        this.setHasImage(hasImage, size, defaultImage, suppressStreetView, listener, false);
    }

    public void setHasImage(HasImage hasImage, ImageSize size, DefaultImage defaultImage, boolean suppressStreetView, final ViewPropertyImageListener listener, boolean blur) {
        // A new item cancels the loads still pending for the one before, so they can't overwrite it.
        disposables.clear();
        // A non-null URL, or an object without coordinates, always takes the plain URL path at the
        // end, even when the URL is null.
        String url = hasImage.getImageUrl(size);
        if ( url == null && hasImage instanceof HasLatLng) {
            HasLatLng property = (HasLatLng)hasImage;
            // Suppressing Street View means a satellite image: its URL arrives through the Rx
            // stream and Picasso then loads it into this view with the default image's resource as
            // placeholder.
            if (suppressStreetView) {
                final HsImageView imageView = this;
                disposables.add(ImageAPIFacade.loadSatelliteFromGoogle(size, property.getLatitude(), property.getLongitude(), staticImageUseCase)
                        .subscribe(
                                result -> {
                                    Picasso.with(getContext())
                                            .load(result.getUrl())
                                            .placeholder(defaultImage.getDrawable(getResources()))
                                            .into(this, new com.squareup.picasso.Callback.EmptyCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    // The listener receives the unblurred bitmap;
                                                    // blurring, when asked for, replaces the displayed
                                                    // image only after that.
                                                    if (listener != null) {
                                                        listener.onBitmapLoaded(((BitmapDrawable) getDrawable()).getBitmap(), null);
                                                    }
                                                    if (blur) {
                                                        imageView.setImageBitmap(HsUtil.blur(getContext(), ((BitmapDrawable) getDrawable()).getBitmap()));
                                                    }
                                                }
                                            });
                                },
                                e -> {
                                    // A failed lookup is only logged at debug level, so the view
                                    // keeps whatever it showed before.
                                    Timber.d(e);
                                }));
            } else {
                // Here the blur runs inside map, before the bitmap reaches the view, so only the
                // final image is ever set.
                disposables.add(ImageAPIFacade.loadPropertyFromGoogle(this, property, size, defaultImage, staticImageUseCase)
                        .map(image -> blur ? HsUtil.blur(getContext(), image) : image)
                        .subscribe(
                                image -> {setImageBitmap(image);},
                                e -> {Timber.d(e);}));
            }
        } else {
            // Same URL loader as a direct setImageUrl call, without fade-in.
            setImageUrl(url, defaultImage);
        }
    }

    /**
     * Acts on the ImageView passed in, which need not be this one; the bitmap fades in over 500 ms
     * from a transparent layer, built with this view's context and resources.
     */
    public void setImageWithFadeInTransition(ImageView imageView, Bitmap bitmap) {
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent));
        layers[1] = new BitmapDrawable(getResources(), bitmap);
        final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
        imageView.setImageDrawable(transitionDrawable);
        int duration = 500;
        transitionDrawable.startTransition(duration);
    }

}
