/*
 * Asks the server, through APIFacade.staticImage, for an image of a place at a latitude and
 * longitude. The two methods pass the same arguments and differ only in the type string.
 */
package com.zenribex.core.data;

import com.zenribex.core.api.APIFacade;
import com.zenribex.core.api.ImageSize;
import com.zenribex.core.api.model.HsStaticImage;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;

/** Finds the satellite and Street View images of a place through the server. */
@Singleton
public class StaticImageUseCase {
  /**
   * Type names passed to staticImage to choose the kind of image.
   */
  public static final String SATELLITE = "satellite";
  public static final String STREET_VIEW = "streetview";

  private final APIFacade apiFacade;

  @Inject
  public StaticImageUseCase(APIFacade apiFacade) {
    this.apiFacade = apiFacade;
  }

  public Observable<HsStaticImage> satellite(ImageSize size, double latitude, double longitude) {
    return apiFacade.staticImage(SATELLITE, size, latitude, longitude);
  }

  public Observable<HsStaticImage> streetView(ImageSize size, double latitude, double longitude) {
    return apiFacade.staticImage(STREET_VIEW, size, latitude, longitude);
  }
}
