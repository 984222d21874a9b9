/*
 * The subscription (video) ad endpoints of the server stand-in, answered from the "subscriptionAds",
 * "creativeTemplates" and "entityContents" collections.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class AdsEndpoints {
  private AdsEndpoints() {
  }

  static void register(ServerStandIn s) {
    // The signed-in user's subscription ad set-up: the primary ad is the running one, else the newest;
    // a user without ads gets an unpaid draft made from the first template. The creative is joined in.
    s.route("GET", "subscriptionads/config", c -> {
      if (c.user == null) throw new ServerStandIn.HttpError(401, "sign in first");
      List<JsonObject> ads = s.all("subscriptionAds").stream()
          .filter(a -> str(c.user, "id").equals(str(a, "userId")))
          .sorted(Comparator.comparing((JsonObject a) -> !"running".equals(str(a, "status")))
              .thenComparing(a -> str(a, "createdAt"), Comparator.reverseOrder()))
          .collect(Collectors.toList());
      JsonObject ad;
      if (ads.isEmpty()) {
        ad = new JsonObject();
        ad.addProperty("status", "draft");
        ad.addProperty("creativeType", 1);
        ad.addProperty("creativeTemplateId", str(s.all("creativeTemplates").get(0), "id"));
      } else {
        ad = ads.get(0).deepCopy();
      }
      JsonObject template = null;
      if (ad.has("creativeTemplateId")) {
        template = s.find("creativeTemplates", "id", str(ad, "creativeTemplateId"));
        ad.add("creativeTemplate", template);
      }
      if (ad.has("entityContentId")) {
        ad.add("creativeEntityContent", s.find("entityContents", "id", str(ad, "entityContentId")));
      }
      JsonObject config = new JsonObject();
      config.add("primarySubscriptionAd", ad);
      String leadForm = ad.has("leadFormImageUrl") ? str(ad, "leadFormImageUrl")
          : template != null ? str(template, "leadFormImageUrl") : null;
      config.addProperty("leadFormPreviewImageUrl", leadForm);
      config.addProperty("utmCampaign", c.q("utm_campaign", null));
      return config;
    });
  }
}
