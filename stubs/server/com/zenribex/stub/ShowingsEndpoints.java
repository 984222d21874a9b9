/*
 * The showings endpoints of the server stand-in: the agent's calendar page and their origin check.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.Optional;

final class ShowingsEndpoints {
  private ShowingsEndpoints() {
  }

  static boolean isAgent(JsonObject user) {
    if (user == null || !user.has("user")) return false;
    for (JsonElement p : user.getAsJsonObject("user").getAsJsonArray("permissions")) {
      if (p.getAsString().equals("AGENT") || p.getAsString().equals("PAID_AGENT")) return true;
    }
    return false;
  }

  static void register(ServerStandIn s) {
    // The signed-in agent's calendar page, opened at the day of their earliest appointment.
    s.route("GET", "showings/calendar", c -> {
      if (c.user == null) throw new ServerStandIn.HttpError(401, "sign in first");
      if (!isAgent(c.user)) throw new ServerStandIn.HttpError(403, "showings are for agents");
      String id = str(c.user, "id");
      Optional<String> first = s.all("showingAppointments").stream()
          .filter(a -> id.equals(str(a, "agentId")))
          .map(a -> str(a, "date")).min(Comparator.naturalOrder());
      JsonObject answer = new JsonObject();
      answer.addProperty("url", "{base}/showings/calendar/" + id + first.map(d -> "?from=" + d).orElse(""));
      return answer;
    });
    // Whether the signed-in agent's MLS origin is one whose showings are enabled.
    s.route("GET", "showings/agent-origin", c -> {
      if (c.user == null) throw new ServerStandIn.HttpError(401, "sign in first");
      String origin = str(c.user, "mlsOrigin");
      boolean verified = isAgent(c.user) && origin != null && !origin.isEmpty() && s.all("showingsOrigins").stream()
          .anyMatch(o -> origin.equals(str(o, "id")) && o.get("enabled").getAsBoolean());
      JsonObject answer = new JsonObject();
      answer.addProperty("origin", origin);
      answer.addProperty("verified", verified);
      return answer;
    });
  }
}
