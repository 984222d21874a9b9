/*
 * The server stand-in's listing and property details (with the property's history grouped by
 * listing) and the following of property addresses, computed from the listingDetails,
 * propertyAddresses, historyEvents and follows collections.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ListingDetailEndpoints {
  private static final String[] STATUSES = {"Active", "Contract", "Closed"};
  private static final String[] FEATURES = {"ComingSoon", "OpenHouse", "BrokerOpen"};

  private ListingDetailEndpoints() {
  }

  static void register(ServerStandIn s) {
    // A listing with its status and feature bits, its days on market, whether the user follows its
    // address, and its property's history.
    s.route("GET", "listings/(\\d+)/detail", c -> {
      JsonObject l = s.find("listingDetails", "id", c.path.group(1));
      JsonObject d = new JsonObject();
      for (String f : new String[] {"id", "propertyId", "propertyAddressId", "price", "originalPrice", "imageUrl",
          "showDaysOnZenribex", "suppressDaysOnMarket"}) {
        if (l.has(f)) d.add(f, l.get(f));
      }
      JsonObject address = s.find("propertyAddresses", "id", str(l, "propertyAddressId"));
      d.add("fullStreetAddress", address.get("fullStreetAddress"));
      d.add("cityStateZip", address.get("cityStateZip"));
      d.addProperty("sListingStatus", bits(STATUSES, l.get("status")));
      d.addProperty("specialFeatures", bits(FEATURES, l.get("features")));
      LocalDate listed = date(l, "listDate"), closed = date(l, "closeDate");
      if (listed != null) {
        d.addProperty("listDate", millis(listed));
        d.addProperty("daysOnMarket", ChronoUnit.DAYS.between(listed, closed != null ? closed : LocalDate.now(ZoneOffset.UTC)));
      }
      if (closed != null) d.addProperty("closeDate", millis(closed));
      d.addProperty("followed", follows(s, c.user, str(l, "propertyAddressId")));
      d.add("history", history(s, str(l, "propertyAddressId"), c.user));
      return d;
    });
    // A property address without its listing: where it is, whether the user follows it, its history.
    s.route("GET", "properties/(\\d+)/detail", c -> {
      JsonObject a = s.find("propertyAddresses", "id", c.path.group(1));
      JsonObject d = new JsonObject();
      d.add("id", a.get("propertyId"));
      d.add("propertyAddressId", a.get("id"));
      d.add("fullStreetAddress", a.get("fullStreetAddress"));
      d.add("cityStateZip", a.get("cityStateZip"));
      d.addProperty("followed", follows(s, c.user, c.path.group(1)));
      d.add("history", history(s, c.path.group(1), c.user));
      return d;
    });
    // Following an address on or off for the signed-in user; answers the new state and the count of followers.
    s.route("POST", "properties/(\\d+)/follow", c -> {
      if (c.user == null) throw new ServerStandIn.HttpError(401, "sign in to follow homes");
      String addressId = s.find("propertyAddresses", "id", c.path.group(1)).get("id").getAsString();
      boolean on = c.body.getAsJsonObject().get("follow").getAsBoolean();
      if (!s.data.has("follows")) s.data.add("follows", new JsonArray());
      JsonArray all = s.data.getAsJsonArray("follows");
      for (int i = all.size() - 1; i >= 0; i--) {
        JsonObject f = all.get(i).getAsJsonObject();
        if (addressId.equals(str(f, "propertyAddressId")) && str(c.user, "id").equals(str(f, "userId"))) all.remove(i);
      }
      if (on) {
        JsonObject f = new JsonObject();
        f.addProperty("id", "f-" + str(c.user, "id") + "-" + addressId);
        f.addProperty("userId", str(c.user, "id"));
        f.addProperty("propertyAddressId", Long.parseLong(addressId));
        f.add("propertyId", c.body.getAsJsonObject().get("propertyId"));
        all.add(f);
      }
      JsonObject answer = new JsonObject();
      answer.addProperty("followed", on);
      answer.addProperty("followers", s.all("follows").stream().filter(f -> addressId.equals(str(f, "propertyAddressId"))).count());
      return answer;
    });
  }

  /** The events of an address, newest first, in one group per listing (events without a listing stand alone). */
  private static JsonArray history(ServerStandIn s, String addressId, JsonObject user) {
    List<JsonObject> events = s.all("historyEvents").stream()
        .filter(e -> addressId.equals(str(e, "propertyAddressId")))
        .sorted(Comparator.comparing((JsonObject e) -> str(e, "date")).reversed())
        .collect(Collectors.toList());
    Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
    for (JsonObject e : events) {
      long listingId = e.has("listingId") ? e.get("listingId").getAsLong() : 0;
      groups.computeIfAbsent(listingId > 0 ? "l" + listingId : "e" + str(e, "id"), k -> new ArrayList<>()).add(e);
    }
    JsonArray out = new JsonArray();
    int index = 0;
    for (List<JsonObject> group : groups.values()) {
      JsonObject g = new JsonObject();
      long listingId = group.get(0).has("listingId") ? group.get(0).get("listingId").getAsLong() : 0;
      JsonObject listing = listingId > 0 ? s.all("listingDetails").stream()
          .filter(l -> l.get("id").getAsLong() == listingId).findFirst().orElse(null) : null;
      g.addProperty("rental", listing != null && listing.has("rental") && listing.get("rental").getAsBoolean());
      // Signed out, only the newest group is shown; the older ones prompt to sign in.
      g.addProperty("callToAction", user == null && index++ > 0 ? 1 : 0);
      JsonArray items = new JsonArray();
      for (int i = 0; i < group.size(); i++) {
        JsonObject e = group.get(i), item = new JsonObject();
        item.addProperty("date", millis(date(e, "date")));
        if (e.has("price") && !e.get("price").isJsonNull()) item.add("price", e.get("price"));
        item.add("event", e.get("event"));
        item.addProperty("listingID", listingId);
        item.addProperty("groupLocation", group.size() == 1 ? "Standalone" : i == 0 ? "Beginning" : i == group.size() - 1 ? "End" : "Middle");
        item.addProperty("soldEventToBold", "Sold".equals(str(e, "event")));
        items.add(item);
      }
      g.add("items", items);
      out.add(g);
    }
    return out;
  }

  private static boolean follows(ServerStandIn s, JsonObject user, String addressId) {
    return user != null && s.all("follows").stream()
        .anyMatch(f -> addressId.equals(str(f, "propertyAddressId")) && str(user, "id").equals(str(f, "userId")));
  }

  private static int bits(String[] names, JsonElement values) {
    int bits = 0;
    if (values == null || values.isJsonNull()) return 0;
    for (JsonElement v : values.isJsonArray() ? values.getAsJsonArray() : single(values)) {
      for (int i = 0; i < names.length; i++) {
        if (names[i].equals(v.getAsString())) bits |= 1 << i;
      }
    }
    return bits;
  }

  private static JsonArray single(JsonElement v) {
    JsonArray a = new JsonArray();
    a.add(v);
    return a;
  }

  private static LocalDate date(JsonObject o, String field) {
    return str(o, field) == null ? null : LocalDate.parse(str(o, field));
  }

  /** Noon UTC of the day, so the day is the same in every time zone the app runs in. */
  private static long millis(LocalDate d) {
    return d.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
  }
}
