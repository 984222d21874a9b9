/*
 * Builds one scrolling column from fragment arguments: an expandable text, a percentage bar, a
 * photo and two map images of one point, an icon for each listed user and a landing view. Views
 * are made in code, not inflated, so userIcon and imageView add the child ids and call
 * onFinishInflate themselves. Each missing argument falls back to a default: empty text, zero, no
 * photo, no users or the Registered landing state.
 */
package com.zenribex.core.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.centralAuth.ui.LandingScreenVariant;
import com.zenribex.centralAuth.ui.LandingScreenView;
import com.zenribex.core.api.ImageSize;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.snap.model.HasLatLng;
import com.zenribex.snap.model.HasListingHeaderInfo;

/**
 * The start's host for the core views, which no screen of the app places: -Dlaunch.fragment=
 * com.zenribex.core.view.CoreViewsFragment -Dlaunch.args='{"text": ..., "percent": 0.4,
 * "image": "house", "lat": 47.6205, "lng": -122.3212, "users": "u1,u2,u3", "mls": "NWMLS"}'.
 */
public class CoreViewsFragment extends HsFragment {

  /** A place with an optional photo of its own. */
  public static class Place implements HasListingHeaderInfo, HasLatLng {
    /**
     * Only the image URL and the coordinates carry data; address, price and ids return null or 0.
     */
    final String url;
    final double lat, lng;
    final boolean suppressStreetView;

    public Place(String url, double lat, double lng, boolean suppressStreetView) {
      this.url = url;
      this.lat = lat;
      this.lng = lng;
      this.suppressStreetView = suppressStreetView;
    }

    /**
     * The same URL is returned for every ImageSize.
     */
    @Override public String getImageUrl(ImageSize size) {
      return url;
    }

    @Override public boolean suppressGoogleStreetView() {
      return suppressStreetView;
    }

    @Override public String getFullStreetAddress() {
      return null;
    }

    @Override public String getCityStateZip() {
      return null;
    }

    @Override public Integer getPriceInt() {
      return null;
    }

    @Override public Long getListingId() {
      return null;
    }

    @Override public long getPropertyAddressId() {
      return 0;
    }

    @Override public double getLatitude() {
      return lat;
    }

    @Override public double getLongitude() {
      return lng;
    }
  }

  /** An HsUserIconView with the children its layouts give it. */
  public static HsUserIconView userIcon(Context context) {
    // The children get the ids the view looks up, and they must be added before onFinishInflate is
    // called, because no inflater calls it here.
    HsUserIconView icon = new HsUserIconView(context);
    CircularImageView circle = new CircularImageView(context);
    circle.setId(R.id.circleView);
    TextView text = new TextView(context);
    text.setId(R.id.hsUserIconViewTextView);
    ImageView badge = new ImageView(context);
    badge.setId(R.id.verified_badge);
    icon.addView(circle, new ViewGroup.LayoutParams(96, 96));
    icon.addView(text);
    icon.addView(badge);
    icon.onFinishInflate();
    return icon;
  }

  /** An HsImageView made as inflation makes it, injected. */
  public static HsImageView imageView(Context context) {
    HsImageView view = new HsImageView(context);
    // onFinishInflate is called by hand because the view was built with new, so no inflater runs
    // it.
    view.onFinishInflate();
    return view;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With no arguments an empty Bundle is used, so every get below returns its default.
    Bundle args = getArguments() == null ? new Bundle() : getArguments();
    Context context = requireContext();
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    ExpandableTextView text = new ExpandableTextView(context);
    text.setText(args.getString("text", ""));
    column.addView(text);
    HorizontalBarView bar = new HorizontalBarView(context);
    // Bundle.getDouble returns its default when the key holds an int, so "percent": 1 stored as an
    // int still arrives as 1.0 through getInt.
    bar.setPercentage((float) args.getDouble("percent", args.getInt("percent", 0)));
    column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24));
    LinearLayout images = new LinearLayout(context);
    HsImageView photo = imageView(context);
    // With "image": "house" the URL is the base URL plus "images/house.png"; with no key, null
    // leaves the LT_GRAY default.
    photo.setImageUrl(args.containsKey("image") ? apiFacade.getBaseUrl() + "images/" + args.getString("image") + ".png" : null,
        HsImageView.DefaultImage.LT_GRAY);
    images.addView(photo, new LinearLayout.LayoutParams(160, 160));
    // The flag is used twice: as the place's street-view suppression and as the last setHasImage
    // argument, once true and once false.
    for (boolean satellite : new boolean[] {true, false}) {
      HsImageView map = imageView(context);
      map.setHasImage(new Place(null, args.getDouble("lat"), args.getDouble("lng"), satellite), ImageSize.MEDIUM,
          HsImageView.DefaultImage.LT_GRAY, satellite);
      images.addView(map, new LinearLayout.LayoutParams(160, 160));
    }
    column.addView(images);
    LinearLayout users = new LinearLayout(context);
    for (String id : args.getString("users", "").split(",")) {
      if (id.isEmpty()) continue;
      HsUserIconView icon = userIcon(context);
      // blockingFirst waits for the first emission on the thread running onCreateView, which is
      // the main thread.
      icon.setHsUserItemDelegate(apiFacade.userDetails(id).blockingFirst().delegate(), ImageSize.MEDIUM, HsImageView.DefaultImage.USER, false);
      icon.showVerifiedBadge(apiFacade.userDetails(id).blockingFirst().isVerified(), false);
      users.addView(icon, new LinearLayout.LayoutParams(110, 110));
    }
    column.addView(users);
    LandingScreenView landing = new LandingScreenView(context);
    // An "mls" argument picks ConfirmedMls with that name; without it the Registered state is
    // shown.
    landing.setState(args.containsKey("mls") ? new LandingScreenVariant.ConfirmedMls(args.getString("mls")) : LandingScreenVariant.Registered.INSTANCE);
    column.addView(landing);
    // A ScrollView takes only one direct child, so the column is wrapped as a whole.
    ScrollView scroll = new ScrollView(context);
    scroll.addView(column);
    return scroll;
  }
}
