/* Stand-in for Google Maps (play-services-maps is not on this host): an outline on the map. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
  private final List<LatLng> points;
  private int strokeColor;
  private int fillColor;
  private final Runnable onChange;

  public Polygon(PolygonOptions options, Runnable onChange) {
    this.points = new ArrayList<>(options.getPoints());
    this.strokeColor = options.getStrokeColor();
    this.fillColor = options.getFillColor();
    this.onChange = onChange;
  }

  public List<LatLng> getPoints() {
    // Gives the live list, whereas the real getPoints gives a copy that edits never reach.
    return points;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public void setStrokeColor(int color) {
    strokeColor = color;
    onChange.run();
  }

  public int getFillColor() {
    return fillColor;
  }

  public void setFillColor(int color) {
    fillColor = color;
    onChange.run();
  }
}
