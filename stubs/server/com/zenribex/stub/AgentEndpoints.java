/*
 * The stand-in's agent endpoints: agent lists, an agent's listings on the map, the property
 * lookup, and the listing admin panel's tracked interactions, each computed from the data.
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
    // An agent's listings on the map: one dot per listing the agent had a side of, its role bits
    // (1 listing side, 2 buyer side), and at the same index the listed property.
    s.route("GET", "agents/([^/]+)/mapdots", c -> {
      String agentId = c.path.group(1);
      s.find("users", "id", agentId);
      JsonArray dots = new JsonArray(), properties = new JsonArray();
      for (JsonObject l : s.all("listingDetails")) {
        int role = (agentId.equals(str(l, "listingAgentId")) ? 1 : 0) | (agentId.equals(str(l, "buyerAgentId")) ? 2 : 0);
        if (role == 0) continue;
        JsonObject address = s.find("propertyAddresses", "id", str(l, "propertyAddressId"));
        JsonObject dot = new JsonObject();
        dot.add("lat", address.get("lat"));
        dot.add("lng", address.get("lng"));
        dot.addProperty("role", role);
        dot.add("listingId", l.get("id"));
        dots.add(dot);
        properties.add(propertyItem(address, l));
      }
      JsonObject out = new JsonObject();
      out.add("dots", dots);
      out.add("properties", properties);
      return out;
    });
    // A property address with its latest listing.
    s.route("GET", "properties/(\\d+)", c -> {
      JsonObject address = s.find("propertyAddresses", "id", c.path.group(1));
      JsonObject latest = s.all("listingDetails").stream().filter(l -> c.path.group(1).equals(str(l, "propertyAddressId")))
          .max(Comparator.comparing((JsonObject l) -> String.valueOf(str(l, "listDate")))).orElse(null);
      return propertyItem(address, latest);
    });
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

  private static final String[] STATUSES = {"Active", "Contract", "Closed"};
  private static final String[] FEATURES = {"ComingSoon", "OpenHouse", "BrokerOpen"};

  /** A property as the app reads it: the address, and its listing with the status and feature bits. */
  private static JsonObject propertyItem(JsonObject address, JsonObject listing) {
    JsonObject p = new JsonObject();
    p.add("id", address.get("id"));
    p.add("fullStreetAddress", address.get("fullStreetAddress"));
    p.add("cityStateZip", address.get("cityStateZip"));
    if (listing != null) {
      p.add("imageUrl", listing.get("imageUrl"));
      JsonObject l = new JsonObject();
      l.add("id", listing.get("id"));
      if (listing.has("price")) l.add("price", listing.get("price"));
      l.addProperty("sListingStatus", bits(STATUSES, listing.get("status")));
      l.addProperty("specialFeatures", bits(FEATURES, listing.get("features")));
      p.add("listing", l);
    }
    return p;
  }

  private static int bits(String[] names, JsonElement values) {
    int bits = 0;
    if (values == null || values.isJsonNull()) return 0;
    JsonArray all = values.isJsonArray() ? values.getAsJsonArray() : new JsonArray();
    if (!values.isJsonArray()) all.add(values);
    for (JsonElement v : all) {
      for (int i = 0; i < names.length; i++) {
        if (names[i].equals(v.getAsString())) bits |= 1 << i;
      }
    }
    return bits;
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
