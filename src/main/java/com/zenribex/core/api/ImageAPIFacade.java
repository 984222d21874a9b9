package com.zenribex.core.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.zenribex.core.data.StaticImageUseCase;
import com.zenribex.core.view.HsImageView;
import com.zenribex.snap.model.HasLatLng;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads images from the image server and the map-image stand-ins with Picasso. */
public final class ImageAPIFacade {
  private ImageAPIFacade() {
  }

  /** The address of a map image. */
  public static class StaticImage {
    private final String url;

    StaticImage(String url) {
      this.url = url;
    }

    public String getUrl() {
      return url;
    }
  }

  private static RequestCreator request(Context context, String url, HsImageView.DefaultImage defaultImage) {
    RequestCreator r = Picasso.with(context).load(url == null || url.isEmpty() ? null : url);
    return defaultImage.getImageRes() == 0 ? r : r.placeholder(defaultImage.getImageRes()).error(defaultImage.getImageRes());
  }

  public static void loadImageAsyncFadeIn(Context context, ImageView view, String url, HsImageView.DefaultImage defaultImage, boolean fadeIn) {
    RequestCreator r = request(context, url, defaultImage);
    (fadeIn ? r : r.noFade()).into(view);
  }

  public static void loadImageAsync(Context context, ImageView view, String url, HsImageView.DefaultImage defaultImage, Callback callback, boolean noFade) {
    RequestCreator r = request(context, url, defaultImage);
    (noFade ? r.noFade() : r).into(view, callback);
  }

  public static void loadImageAsync(Context context, String url, Target target) {
    Picasso.with(context).load(url).into(target);
  }

  /** The satellite image of a place. */
  public static Observable<StaticImage> loadSatelliteFromGoogle(ImageSize size, double latitude, double longitude, StaticImageUseCase useCase) {
    return Observable.fromCallable(() -> new StaticImage(useCase.staticImageUrl(latitude, longitude, size, false)));
  }

  /** The street view of a property, as a bitmap. */
  public static Observable<Bitmap> loadPropertyFromGoogle(HsImageView view, HasLatLng property, ImageSize size, HsImageView.DefaultImage defaultImage, StaticImageUseCase useCase) {
    return Observable.fromCallable(() -> Picasso.with(view.getContext())
            .load(useCase.staticImageUrl(property.getLatitude(), property.getLongitude(), size, true)).get())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }
}
