/*
 * The endpoints of the server stand-in (see ServerStandIn), each answered from its data.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.page;
import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonObject;

import java.util.stream.Collectors;

final class Endpoints {
  private Endpoints() {
  }

  static void register(ServerStandIn s) {
    // A user's details, without the session token.
    s.route("GET", "users/([^/]+)", c -> {
      JsonObject u = s.find("users", "id", c.path.group(1)).deepCopy();
      u.remove("token");
      return u;
    });
    // The signed-in user's area (the first area when signed out), with its listings counted.
    s.route("GET", "areas/current", c -> {
      String areaId = c.user != null && c.user.has("areaId") ? str(c.user, "areaId") : str(s.all("areas").get(0), "id");
      JsonObject area = s.find("areas", "id", areaId).deepCopy();
      area.addProperty("forSaleCount", s.all("listings").stream()
          .filter(l -> areaId.equals(str(l, "areaId")) && "ForSale".equals(str(l, "status"))).count());
      area.addProperty("forRentCount", s.all("listings").stream()
          .filter(l -> areaId.equals(str(l, "areaId")) && "ForRent".equals(str(l, "status"))).count());
      return area;
    });
    // A page of the ad units of a placement.
    s.route("GET", "adunits", c -> page(s.all("adUnits").stream()
        .filter(a -> c.q("placement", "").equals(str(a, "placement"))).collect(Collectors.toList()), c));
    // The signed-in user's conversations.
    s.route("GET", "conversations", c -> s.all("conversations").stream()
        .filter(v -> c.user != null && v.getAsJsonArray("participants").contains(c.user.get("id")))
        .collect(Collectors.toList()));
    AgentEndpoints.register(s);
    BrokerEndpoints.register(s);
    ShowingsEndpoints.register(s);
    ConciergeEndpoints.register(s);
    ListingDetailEndpoints.register(s);
  }
}
