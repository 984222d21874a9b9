package com.zenribex.core.data;

import com.zenribex.core.api.APIFacade;
import com.zenribex.core.api.ImageSize;

import java.util.Locale;

import javax.inject.Inject;

/** The server's static map pictures of a place: satellite and street view. */
public class StaticImageUseCase {
  /** One static picture. */
  public static class StaticImage {
    private final String url;

    StaticImage(String url) {
      this.url = url;
    }

    public String getUrl() {
      return url;
    }
  }

  private final APIFacade apiFacade;

  @Inject
  public StaticImageUseCase(APIFacade apiFacade) {
    this.apiFacade = apiFacade;
  }

  public StaticImage satellite(ImageSize size, double latitude, double longitude) {
    return image("satellite", size, latitude, longitude);
  }

  public StaticImage streetView(ImageSize size, double latitude, double longitude) {
    return image("streetview", size, latitude, longitude);
  }

  private StaticImage image(String kind, ImageSize size, double latitude, double longitude) {
    return new StaticImage(String.format(Locale.US, "%simages/%s_%s_%.5f_%.5f.png", apiFacade.getBaseUrl(), kind,
        (size == null ? ImageSize.MEDIUM : size).getParam(), latitude, longitude));
  }
}
