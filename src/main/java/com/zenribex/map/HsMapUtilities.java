/*
 * Decodes an encoded polyline string into a list of LatLng points at five decimal places.
 */
package com.zenribex.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Map helpers. */
public final class HsMapUtilities {
  private HsMapUtilities() {
  }

  /** The points of a Google encoded polyline (5 decimals); empty for null or empty text. */
  public static List<LatLng> getListOfLatLngFromEncodedPolylineString(String encoded) {
    List<LatLng> points = new ArrayList<>();
    if (encoded == null) {
      return points;
    }
    int index = 0, lat = 0, lng = 0;
    // Each point is two variable-length numbers, latitude then longitude, and each number is a
    // delta added to the previous point's value.
    while (index < encoded.length()) {
      int[] delta = new int[2];
      for (int k = 0; k < 2; k++) {
        int shift = 0, result = 0, b;
        do {
          if (index >= encoded.length()) return points;
          // After 63 is subtracted, each character carries 5 bits, and a value of 0x20 or more
          // means more characters follow. A text cut off mid-number returns the points already
          // finished.
          b = encoded.charAt(index++) - 63;
          result |= (b & 0x1f) << shift;
          shift += 5;
        } while (b >= 0x20);
        // Odd results are negative. 'A' gives 2 and so delta 1, and '@' gives 1 and so delta -1,
        // so "A@" yields the point (0.00001, -0.00001).
        delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
      }
      lat += delta[0];
      lng += delta[1];
      points.add(new LatLng(lat / 1e5, lng / 1e5));
    }
    return points;
  }
}
