/*
 * The server stand-in's static map images: the satellite or Street View image of a place, found
 * from the listing nearest to it in the data.
 */
package com.zenribex.stub;

import static com.zenribex.stub.ServerStandIn.str;

import com.google.gson.JsonObject;

import java.util.Comparator;

final class ImageEndpoints {
  /** Farther than this from every listing (in degrees) there is no imagery. */
  private static final double MAX_DISTANCE = 0.01;

  private ImageEndpoints() {
  }

  static void register(ServerStandIn s) {
    s.route("GET", "staticimages", c -> {
      String type = c.q("type", "");
      if (!type.equals("satellite") && !type.equals("streetview")) {
        throw new ServerStandIn.HttpError(400, "unknown image type " + type);
      }
      double lat = Double.parseDouble(c.q("lat", "0")), lng = Double.parseDouble(c.q("lng", "0"));
      JsonObject nearest = s.all("listings").stream().filter(l -> l.has("lat") && l.has("lng"))
          .min(Comparator.comparingDouble(l -> distance(l, lat, lng))).orElse(null);
      if (nearest == null || distance(nearest, lat, lng) > MAX_DISTANCE) {
        throw new ServerStandIn.HttpError(404, "no imagery at " + lat + "," + lng);
      }
      if (type.equals("streetview") && nearest.has("streetView") && !nearest.get("streetView").getAsBoolean()) {
        throw new ServerStandIn.HttpError(404, "no street view at " + str(nearest, "address"));
      }
      JsonObject answer = new JsonObject();
      answer.addProperty("url", "{base}/images/" + type + "_" + str(nearest, "id") + "_" + c.q("size", "MEDIUM").toLowerCase() + ".png");
      return answer;
    });
  }

  private static double distance(JsonObject listing, double lat, double lng) {
    return Math.hypot(listing.get("lat").getAsDouble() - lat, listing.get("lng").getAsDouble() - lng);
  }
}
