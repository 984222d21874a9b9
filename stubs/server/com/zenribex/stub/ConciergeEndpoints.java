/*
 * The concierge endpoint of the server stand-in: the signed-in user's subscription state, computed
 * from their subscription record (none: not bought yet) and today's date.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonObject;

import java.time.LocalDate;

final class ConciergeEndpoints {
  private ConciergeEndpoints() {
  }

  static String state(JsonObject subscription) {
    if (subscription == null) return "PRE_PURCHASE";
    String status = str(subscription, "status");
    if ("cancelled".equals(status)) return "CANCELLED";
    if ("paused".equals(status)) return "PAUSED";
    if (!"active".equals(status)) return "ERROR";
    if (subscription.has("paymentFailed") && subscription.get("paymentFailed").getAsBoolean()) return "FAILED_PAYMENT";
    String live = str(subscription, "liveDate");
    if (live == null || live.isEmpty() || LocalDate.parse(live).isAfter(LocalDate.now())) return "PROCESSING";
    String cancelAt = str(subscription, "cancelAt");
    return cancelAt == null || cancelAt.isEmpty() ? "LIVE" : "UPCOMING_CANCELLATION";
  }

  static void register(ServerStandIn s) {
    s.route("GET", "concierge/entry-point", c -> {
      if (c.user == null) throw new ServerStandIn.HttpError(401, "sign in first");
      JsonObject subscription = s.all("conciergeSubscriptions").stream()
          .filter(x -> str(c.user, "id").equals(str(x, "userId"))).findFirst().orElse(null);
      String state = state(subscription);
      JsonObject answer = new JsonObject();
      answer.addProperty("state", state);
      s.all("conciergeVideos").stream()
          .filter(v -> state.equals(str(v, "state")) && str(v, "url") != null && !str(v, "url").isEmpty())
          .findFirst().ifPresent(v -> answer.addProperty("videoUrl", str(v, "url")));
      if (state.equals("UPCOMING_CANCELLATION")) answer.addProperty("cancelledDate", str(subscription, "cancelAt"));
      return answer;
    });
  }
}
