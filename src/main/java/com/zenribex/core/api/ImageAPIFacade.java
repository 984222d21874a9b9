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

/** Loads images from URLs into views, with the default image while loading or when there is none. */
public final class ImageAPIFacade {
  private ImageAPIFacade() {
  }

  public static void loadImageAsyncFadeIn(Context context, ImageView view, String url, HsImageView.DefaultImage defaultImage, boolean fadeIn) {
    RequestCreator r = request(context, url, defaultImage);
    if (!fadeIn) r.noFade();
    r.into(view);
  }

  public static void loadImageAsync(Context context, ImageView view, String url, HsImageView.DefaultImage defaultImage, Callback callback, boolean fadeIn) {
    RequestCreator r = request(context, url, defaultImage);
    if (!fadeIn) r.noFade();
    r.into(view, callback);
  }

  public static void loadImageAsync(Context context, String url, Target target) {
    Picasso.with(context).load(url).into(target);
  }

  public static Observable<StaticImageUseCase.StaticImage> loadSatelliteFromGoogle(ImageSize size, double latitude, double longitude, StaticImageUseCase useCase) {
    return Observable.fromCallable(() -> useCase.satellite(size, latitude, longitude));
  }

  public static Observable<Bitmap> loadPropertyFromGoogle(HsImageView view, HasLatLng property, ImageSize size, HsImageView.DefaultImage defaultImage, StaticImageUseCase useCase) {
    return Observable.fromCallable(() -> Picasso.with(view.getContext()).load(useCase.streetView(size, property.getLatitude(), property.getLongitude()).getUrl()).get())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  private static RequestCreator request(Context context, String url, HsImageView.DefaultImage defaultImage) {
    RequestCreator r = Picasso.with(context).load(url == null || url.isEmpty() ? null : url);
    if (defaultImage != null && defaultImage.getImageRes() != 0) {
      r.placeholder(defaultImage.getDrawable(context.getResources())).error(defaultImage.getDrawable(context.getResources()));
    }
    return r;
  }
}
