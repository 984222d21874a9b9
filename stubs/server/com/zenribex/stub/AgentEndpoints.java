/*
 * The stand-in's agent endpoints: agent lists, an agent's listings on the map, listing and property
 * lookups, and the listing admin panel's tracked interactions, each computed from the data.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class AgentEndpoints {
  private AgentEndpoints() {
  }

  static void register(ServerStandIn s) {
    // The signed-in user's favourite agents, in the order the user keeps them.
    s.route("GET", "agents/favorites", c -> agentsByIds(s, signedIn(c), "favoriteAgentIds"));
    // The agents whose profiles the signed-in user viewed, the latest view first.
    s.route("GET", "agents/recent", c -> {
      String me = str(signedIn(c), "id");
      List<JsonObject> views = s.all("agentViews").stream()
          .filter(v -> me.equals(str(v, "viewerId")))
          .sorted(Comparator.comparing((JsonObject v) -> str(v, "at")).reversed())
          .collect(Collectors.toList());
      List<JsonObject> out = new ArrayList<>();
      List<String> seen = new ArrayList<>();
      for (JsonObject v : views) {
        String id = str(v, "agentId");
        if (!seen.contains(id)) {
          seen.add(id);
          out.add(s.find("users", "id", id).getAsJsonObject("user"));
        }
      }
      return out;
    });
    // The agents of an office, by last name.
    s.route("GET", "offices/([^/]+)/agents", c -> s.all("users").stream()
        .filter(u -> u.has("agent") && c.path.group(1).equals(str(u.getAsJsonObject("agent"), "officeId")))
        .map(u -> u.getAsJsonObject("user"))
        .sorted(Comparator.comparing((JsonObject u) -> str(u, "lastName")))
        .collect(Collectors.toList()));
    // An agent's listings on the map: one dot per property the agent listed or sold, its role bits
    // (1 listing side, 2 buyer side) from the property's agents, and the property at the same index.
    s.route("GET", "agents/([^/]+)/mapdots", c -> {
      String agentId = c.path.group(1);
      s.find("users", "id", agentId);
      JsonArray dots = new JsonArray(), properties = new JsonArray();
      for (JsonObject p : s.all("properties")) {
        int role = (agentId.equals(str(p, "listingAgentId")) ? 1 : 0) | (agentId.equals(str(p, "buyerAgentId")) ? 2 : 0);
        if (role == 0) continue;
        JsonObject dot = new JsonObject();
        dot.add("lat", p.get("lat"));
        dot.add("lng", p.get("lng"));
        dot.addProperty("role", role);
        dot.add("listingId", p.getAsJsonObject("listing").get("id"));
        dots.add(dot);
        properties.add(p);
      }
      JsonObject out = new JsonObject();
      out.add("dots", dots);
      out.add("properties", properties);
      return out;
    });
    s.route("GET", "properties/(\\d+)", c -> s.find("properties", "id", c.path.group(1)));
    // Records one interaction with a listing and answers how many of that kind the listing has.
    s.route("POST", "listings/(\\d+)/events", c -> {
      signedIn(c);
      JsonObject e = c.body.getAsJsonObject().deepCopy();
      String type = str(e, "eventType");
      if (type == null || !c.path.group(1).equals(str(e, "entityId"))) {
        throw new ServerStandIn.HttpError(400, "an event needs its type and the listing's id");
      }
      e.addProperty("userId", str(c.user, "id"));
      if (!s.data.has("listingEvents")) s.data.add("listingEvents", new JsonArray());
      s.data.getAsJsonArray("listingEvents").add(e);
      JsonObject out = new JsonObject();
      out.addProperty("count", s.all("listingEvents").stream()
          .filter(x -> c.path.group(1).equals(str(x, "entityId")) && type.equals(str(x, "eventType"))).count());
      return out;
    });
  }

  private static JsonObject signedIn(ServerStandIn.Call c) throws ServerStandIn.HttpError {
    if (c.user == null) throw new ServerStandIn.HttpError(401, "sign in first");
    return c.user;
  }

  private static List<JsonObject> agentsByIds(ServerStandIn s, JsonObject user, String field) throws ServerStandIn.HttpError {
    List<JsonObject> out = new ArrayList<>();
    if (user.has(field)) {
      for (JsonElement id : user.getAsJsonArray(field)) {
        out.add(s.find("users", "id", id.getAsString()).getAsJsonObject("user"));
      }
    }
    return out;
  }
}
