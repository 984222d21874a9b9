/*
 * The profile endpoint of the server stand-in: a user's property groups (their listings, favorites,
 * recently viewed homes newest first, and snapped homes), each computed from the data. A user's
 * listings come as LISTING, which open the listing screen: the listing admin panel (MY_LISTING)
 * is not part of this app.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class ProfileEndpoints {
  private ProfileEndpoints() {
  }

  private static JsonObject group(ServerStandIn s, List<String> listingIds, String type) throws ServerStandIn.HttpError {
    JsonArray properties = new JsonArray();
    for (String id : listingIds) {
      JsonObject l = s.find("listings", "id", id);
      JsonObject item = new JsonObject();
      JsonObject address = new JsonObject();
      for (String f : new String[] {"id", "address", "price", "imageUrl", "latitude", "longitude", "suppressStreetView", "listingId"}) {
        if (l.has(f)) address.add(f, l.get(f));
      }
      item.add("propertyAddressItem", address);
      item.addProperty("propertyType", type);
      properties.add(item);
    }
    JsonObject g = new JsonObject();
    g.add("properties", properties);
    return g;
  }

  private static List<String> of(ServerStandIn s, String collection, String userId, String sortField) {
    return s.all(collection).stream()
        .filter(r -> userId.equals(str(r, "userId")))
        .sorted(Comparator.comparing((JsonObject r) -> sortField == null ? "" : str(r, sortField)).reversed())
        .map(r -> str(r, "listingId")).distinct().collect(Collectors.toList());
  }

  static void register(ServerStandIn s) {
    s.route("GET", "users/([^/]+)/properties", c -> {
      if (c.user == null) throw new ServerStandIn.HttpError(401, "sign in first");
      String userId = s.find("users", "id", c.path.group(1)).get("id").getAsString();
      JsonObject answer = new JsonObject();
      answer.add("myListingProperties", group(s, s.all("listings").stream()
          .filter(l -> userId.equals(str(l, "agentId"))).map(l -> str(l, "id")).collect(Collectors.toList()), "LISTING"));
      answer.add("favoriteProperties", group(s, of(s, "favorites", userId, null), "FAVORITE"));
      answer.add("recentlyViewedProperties", group(s, of(s, "listingViews", userId, "viewedAt"), "RECENTLY_VIEWED"));
      answer.add("snapProperties", group(s, of(s, "snaps", userId, "takenAt"), "SNAP"));
      return answer;
    });
  }
}
