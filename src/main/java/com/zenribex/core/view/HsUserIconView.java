/*
 * A deprecated avatar widget: a FrameLayout holding a CircularImageView, an initials TextView and
 * a verified badge. All three are found by id in onFinishInflate, so every other method needs the
 * view to be inflated from a layout containing those children. Images come from a bitmap or local
 * path, a user delegate's photo URI or URL, a bot's photo URL, or a plain URL through Picasso or
 * HsImageView's loaders. When no image is available or loading fails, the view falls back to
 * initials over a colored circle or to the bundled default photo, and it toggles the visibility of
 * the circle and the text to match.
 */
package com.zenribex.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenribex.R;
import com.zenribex.core.api.ImageSize;
import com.zenribex.messaging.model.HsBotItem;
import com.zenribex.user.api.model.HsUserItemDelegate;
import com.zenribex.util.StringUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

@Deprecated
public class HsUserIconView extends FrameLayout {

    private CircularImageView circularImageView;
    private TextView textView;
    private ImageView verifiedBadge;

    public HsUserIconView(Context context) {
        super(context);
    }

    /**
     * @see android.widget.FrameLayout#FrameLayout(android.content.Context,
     * android.util.AttributeSet)
     */
    public HsUserIconView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * @see android.widget.FrameLayout#FrameLayout(android.content.Context,
     * android.util.AttributeSet, int)
     */
    public HsUserIconView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        verifiedBadge = (ImageView)findViewById(R.id.verified_badge);
        textView = (TextView)findViewById(R.id.hsUserIconViewTextView);
        circularImageView = (CircularImageView)findViewById(R.id.circleView);
        // The default photo is set as background, so it sits behind whatever image drawable the
        // circle later holds.
        circularImageView.setBackgroundResource(com.zenribex.citysnap.R.drawable.default_profile_photo);
    }

    public void loadImageWithPath(String path, Bitmap bitmap) {
        //set the circular image view with a bitmap image
        Picasso picasso = Picasso.with(getContext());

        // A supplied bitmap wins over the path and is cropped to its centered square: a 400x300
        // bitmap gives x = 200 - 150 = 50 and a 300x300 crop, and a 300x400 one gives y = 50. With
        // both arguments null nothing changes.
        if(bitmap!=null){
            if (bitmap.getWidth() >= bitmap.getHeight()){
                circularImageView.setImageBitmap(
                        Bitmap.createBitmap(bitmap, bitmap.getWidth()/2 - bitmap.getHeight()/2, 0, bitmap.getHeight(), bitmap.getHeight()));
            }else{
                circularImageView.setImageBitmap(
                        Bitmap.createBitmap(bitmap, 0, bitmap.getHeight()/2 - bitmap.getWidth()/2, bitmap.getWidth(), bitmap.getWidth()));
            }
        } else if (path!=null){
            //Assign a local path of a image to the circular image view.
            picasso.load(path).fit().centerCrop().into(circularImageView);
        }

    }

    public boolean hasImage(){
        // True while the circle holds any drawable, including the blank bitmap that setText puts
        // there for initials.
        return circularImageView.getDrawable() != null;
    }

    public void addBorder() {
        circularImageView.setBorderWidth(5);
    }

    public void setHsUserItemDelegateWithPicasso (HsUserItemDelegate delegate, ImageSize size) {

        // Both Picasso caches are bypassed, so a photo the user just changed is fetched again
        // rather than served from memory or disk. Without a URL the delegate path below runs with
        // the transparent HIDE default.
        if(delegate.getImageUrl(size) != null) {
            Picasso.with(getContext()).load(delegate.getImageUrl(size))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(circularImageView);
        }
        else {
            setHsUserItemDelegate(delegate, size, HsImageView.DefaultImage.HIDE,false, true);
        }
    }

    public void setHsUserItemDelegate(HsUserItemDelegate delegate, ImageSize size, HsImageView.DefaultImage defaultImage, boolean isUpload) {
        setHsUserItemDelegate(delegate, size, defaultImage, isUpload, false);
    }

    public void setBotItem(HsBotItem bot, ImageSize size) {
        // The URL is derived from the bot's entity id; when it is null the circle is still made
        // visible with whatever it already held.
        String url = bot.getPhotoUrl(size, bot.getEntityID());
        if (url != null) {
            circularImageView.setImageUrlWithCallback(url, HsImageView.DefaultImage.BOT, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    circularImageView.setColor(com.zenribex.citysnap.R.color.transparent);
                    textView.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // Fall back to the bundled bot picture
                    circularImageView.setBackgroundResource(com.zenribex.citysnap.R.drawable.homesnapbot_profile_300);
                }
            });
        }
        circularImageView.setVisibility(View.VISIBLE);
    }

    public void setHsUserItemDelegate(HsUserItemDelegate delegate, ImageSize size, HsImageView.DefaultImage defaultImage, boolean isUpload, boolean isCallback) {

        final String url = delegate.getImageUrl(size);
        final Uri uri = delegate.getPhotoUri();
        final String initials = delegate.getInitials();

        // A URL containing "twitter" counts as no URL, so such users fall through to initials
        // unless a local photo URI exists.
        if ((!StringUtil.isNullOrEmpty(url) && !url.contains("twitter")) || uri != null) {

            // Prefer the local photo uri when there is one.
            if (uri != null) {
                circularImageView.setImageURI(delegate.getPhotoUri());
                circularImageView.setColor(com.zenribex.citysnap.R.color.transparent);
                circularImageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            } else {
                circularImageView.setImageUrlWithCallback(url, defaultImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        circularImageView.setColor(com.zenribex.citysnap.R.color.transparent);
                    }

                    @Override
                    public void onError() {
                        // A failed download falls back to initials, or to the default photo when
                        // the delegate has none.
                        attemptToSetInitials(initials);
                    }
                });

                circularImageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
            }
        } else {
            attemptToSetInitials(initials);
        }
    }

    private void attemptToSetInitials(String initials) {
        if (!TextUtils.isEmpty(initials)){
            // Two-character initials are kept; any other length is cut to the first character, so
            // "ABC" becomes "A" and "J" stays "J".
            if (initials.length() != 2) {
                initials = Character.toString(initials.charAt(0));
            }
            setText(initials);
        } else {
            // With no initials at all, the default photo background is restored and the text is
            // hidden.
            circularImageView.setBackgroundResource(com.zenribex.citysnap.R.drawable.default_profile_photo);
            circularImageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
    }

    public void showVerifiedBadge(boolean isProUser, boolean goldCheckMark) {
        // The badge drawable is chosen even when the badge is hidden, so it already matches the
        // gold flag if the badge is shown later.
        verifiedBadge.setVisibility(isProUser ? View.VISIBLE : View.GONE);
        if(goldCheckMark){
            verifiedBadge.setImageDrawable(ContextCompat.getDrawable(getContext(), com.zenribex.citysnap.R.drawable.ic_verified_badge_pro_plus));
        }
        else {
            verifiedBadge.setImageDrawable(ContextCompat.getDrawable(getContext(), com.zenribex.citysnap.R.drawable.ic_verified_badge));
        }
    }

    public void setText (String text) {
        if (!StringUtil.isNullOrEmpty(text)) {
            textView.setText(text);
            // Initials mode fills the circle with the primary color and gives it a blank ARGB_8888
            // bitmap of the micro thumbnail size, with the text shown on top.
            circularImageView.setColor(com.zenribex.citysnap.R.color.color_primary);
            Bitmap bitmap = Bitmap.createBitmap( getResources().getDimensionPixelSize( com.zenribex.citysnap.R.dimen.user_thumb_micro_size),
                    getResources().getDimensionPixelSize( com.zenribex.citysnap.R.dimen.user_thumb_micro_size),
                    Bitmap.Config.ARGB_8888);
            circularImageView.setImageBitmap(bitmap);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText(null);
            textView.setVisibility(View.GONE);
            circularImageView.setColor(com.zenribex.citysnap.R.color.transparent);
            // The resource is set and then cleared, leaving the circle without an image drawable,
            // so hasImage returns false afterwards.
            circularImageView.setImageResource(com.zenribex.citysnap.R.drawable.default_profile_photo);
            circularImageView.setImageDrawable(null);
            circularImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setTextSize(int resId) {
        // The dimension resource is applied in pixels, while the float overload below treats its
        // value as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
    }

    public void setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setImageResource(final int resId) {
        // Resets the fill color to transparent and hides the initials, as the image paths here do
        // whenever a picture replaces text.
        circularImageView.setColor(com.zenribex.citysnap.R.color.transparent);
        circularImageView.setImageResource(resId);
        textView.setVisibility(View.GONE);
    }

    public void loadImageUrl(String url, final String defaultText) {
        // Without a URL the given text is shown as initials, and a failed load falls back the same
        // way.
        if (url == null) {
            setText(defaultText);
            return;
        }
        Picasso.with(getContext())
                .load(url)
                .placeholder(com.zenribex.citysnap.R.drawable.default_profile_photo)
                .into(circularImageView, new Callback() {
                    @Override
                    public void onError() {
                        setText(defaultText);
                    }

                    @Override
                    public void onSuccess() {
                        // On success the initials are cleared and hidden and the fill is reset, so
                        // only the loaded photo shows.
                        textView.setText(null);
                        textView.setVisibility(View.GONE);
                        circularImageView.setColor(com.zenribex.citysnap.R.color.transparent);
                        circularImageView.setVisibility(View.VISIBLE);
                    }
                });
    }

    public void setImageUrl(String url, HsImageView.DefaultImage defaultImage) {
        // No callback is passed, so nothing falls back to initials on failure; the text is hidden
        // right away.
        circularImageView.setImageUrlWithCallback(url, defaultImage, null);
        circularImageView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
    }

    public void setBorderWidth(int width) {
        circularImageView.setBorderWidth(width);
    }

}
