package com.zenribex.core.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.zenribex.core.api.model.HsStaticImage;
import com.zenribex.core.data.StaticImageUseCase;
import com.zenribex.core.view.HsImageView;
import com.zenribex.snap.model.HasLatLng;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Loads images into views: URLs through Picasso, map images through StaticImageUseCase. */
public final class ImageAPIFacade {
  private ImageAPIFacade() {
  }

  private static RequestCreator request(Context context, ImageView view, String url, HsImageView.DefaultImage defaultImage, boolean fadeIn) {
    RequestCreator request = Picasso.with(context).load(url);
    if (defaultImage != null) {
      request.placeholder(defaultImage.getDrawable(view.getResources())).error(defaultImage.getDrawable(view.getResources()));
    }
    return fadeIn ? request : request.noFade();
  }

  /** The image at the URL, the default image meanwhile and when there is none. */
  public static void loadImageAsyncFadeIn(Context context, ImageView view, String url, HsImageView.DefaultImage defaultImage, boolean fadeIn) {
    request(context, view, url, defaultImage, fadeIn).into(view);
  }

  /** As loadImageAsyncFadeIn, telling the listener (if any) whether the image came. */
  public static void loadImageAsync(Context context, ImageView view, String url, HsImageView.DefaultImage defaultImage, Callback listener, boolean fadeIn) {
    request(context, view, url, defaultImage, fadeIn).into(view, listener);
  }

  public static void loadImageAsync(Context context, String url, Target target) {
    Picasso.with(context).load(url).into(target);
  }

  /** The satellite image of the place; delivered on the main thread. */
  public static Observable<HsStaticImage> loadSatelliteFromGoogle(ImageSize size, double latitude, double longitude, StaticImageUseCase staticImageUseCase) {
    return staticImageUseCase.satellite(size, latitude, longitude)
        .observeOn(AndroidSchedulers.mainThread());
  }

  /** The Street View picture of the property, the default image showing until it comes; delivered on the main thread. */
  public static Observable<Bitmap> loadPropertyFromGoogle(HsImageView view, HasLatLng property, ImageSize size, HsImageView.DefaultImage defaultImage, StaticImageUseCase staticImageUseCase) {
    if (defaultImage != null) {
      view.setImageDrawable(defaultImage.getDrawable(view.getResources()));
    }
    return staticImageUseCase.streetView(size, property.getLatitude(), property.getLongitude())
        .observeOn(Schedulers.io())
        .map(image -> download(image.getUrl()))
        .observeOn(AndroidSchedulers.mainThread());
  }

  private static Bitmap download(String url) throws IOException {
    try (InputStream in = new URL(url).openStream()) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      if (bitmap == null) {
        throw new IOException("Not an image: " + url);
      }
      return bitmap;
    }
  }
}
