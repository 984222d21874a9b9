package com.zenribex.core.api;

import com.zenribex.ads.subscriptionAd.api.model.HsEntityContent;

import javax.inject.Inject;
import javax.inject.Singleton;

/** URLs of the server's content. */
@Singleton
public class UrlBuilder {
  private final APIFacade apiFacade;

  @Inject
  public UrlBuilder(APIFacade apiFacade) {
    this.apiFacade = apiFacade;
  }

  /** Where a user's video (entity content) streams from. */
  public String buildEntityContentUrl(HsEntityContent content) {
    return apiFacade.getBaseUrl() + "entitycontent/" + content.getId() + "/video.mp4";
  }
}
