package com.zenribex.ads.subscriptionAd.api;

import androidx.annotation.Nullable;

import com.zenribex.ads.subscriptionAd.api.model.HsSubscriptionAd;
import com.zenribex.ads.subscriptionAd.api.model.HsSubscriptionAdConfig;
import com.zenribex.ads.subscriptionAd.api.model.HsUtm;
import com.zenribex.core.api.APIFacade;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * What the subscription-ad screens share: the campaign that brought the user, the subscription ad
 * config from the server and the creative the user has selected.
 */
@Singleton
public class DataHolder {
  private final APIFacade apiFacade;
  private HsUtm utm;
  private BehaviorSubject<HsSubscriptionAdConfig> config = BehaviorSubject.create();
  private Object currentlySelectedItem;

  @Inject
  public DataHolder(APIFacade apiFacade) {
    this.apiFacade = apiFacade;
  }

  public void setUtm(@Nullable HsUtm utm) {
    this.utm = utm;
  }

  /** Fetches the config from the server, for the stored campaign. */
  public Observable<HsSubscriptionAdConfig> getSubscriptionAdConfig() {
    return apiFacade.subscriptionAdConfig(utm);
  }

  /** Stores the config; the primary ad's creative becomes the selected item. */
  public void setSubscriptionAdConfig(HsSubscriptionAdConfig config) {
    HsSubscriptionAd ad = config.getPrimarySubscriptionAd();
    if (ad != null) {
      currentlySelectedItem = ad.creativeType() == HsSubscriptionAd.CREATIVE_TEMPLATE ? ad.creativeTemplate()
          : ad.creativeType() == HsSubscriptionAd.CREATIVE_ENTITY_CONTENT ? ad.creativeEntityContent() : null;
    }
    this.config.onNext(config);
  }

  /** The stored config, now and whenever it is stored again. */
  public Observable<HsSubscriptionAdConfig> getCurrentSubscriptionAdConfig() {
    return config;
  }

  /** An HsCreativeTemplate, an HsEntityContent or null. */
  public Object getCurrentlySelectedItem() {
    return currentlySelectedItem;
  }

  /** Forgets the state of the screens that ended. */
  public void onDestroy() {
    utm = null;
    currentlySelectedItem = null;
    config.onComplete();
    config = BehaviorSubject.create();
  }
}
