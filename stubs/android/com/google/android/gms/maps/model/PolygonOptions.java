/* Stand-in for Google Maps (play-services-maps is not on this host): what a polygon is made of. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
  private final List<LatLng> points = new ArrayList<>();
  private int strokeColor = 0xFF000000;
  private int fillColor = 0;

  public PolygonOptions add(LatLng point) {
    points.add(point);
    return this;
  }

  public PolygonOptions strokeColor(int color) {
    strokeColor = color;
    return this;
  }

  public PolygonOptions fillColor(int color) {
    fillColor = color;
    return this;
  }

  public List<LatLng> getPoints() {
    return points;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public int getFillColor() {
    return fillColor;
  }
}
