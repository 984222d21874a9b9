/*
 * Stand-in for Google Maps (play-services-maps is not on this host; see stubs/android/.../maps).
 * Keeps the markers, polygons, camera (Web Mercator, 256-pixel tiles) and map type that the app
 * sets, shows info windows through the app's adapter, and tells the camera-change listener after
 * each move, on the main thread as Maps does. MapView draws it.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap implements Marker.Owner {
  public static final int MAP_TYPE_NONE = 0;
  public static final int MAP_TYPE_NORMAL = 1;
  public static final int MAP_TYPE_SATELLITE = 2;
  public static final int MAP_TYPE_TERRAIN = 3;
  public static final int MAP_TYPE_HYBRID = 4;
  static final double TILE = 256;
  static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }

  /** @deprecated as in Maps; kept because the app uses it. */
  @Deprecated
  public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition position);
  }

  private final MapView view;
  private final List<Marker> markers = new ArrayList<>();
  private final List<Polygon> polygons = new ArrayList<>();
  private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
  private int mapType = MAP_TYPE_NORMAL;
  private InfoWindowAdapter infoWindowAdapter;
  private OnInfoWindowClickListener infoWindowClickListener;
  private OnCameraChangeListener cameraChangeListener;
  private Marker shownMarker;

  GoogleMap(MapView view) {
    this.view = view;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker m = new Marker("m" + markers.size(), options, this);
    markers.add(m);
    view.invalidate();
    return m;
  }

  public Polygon addPolygon(PolygonOptions options) {
    Polygon p = new Polygon(options, view::invalidate);
    polygons.add(p);
    view.invalidate();
    return p;
  }

  public void setMapType(int type) {
    mapType = type;
    view.invalidate();
  }

  public int getMapType() {
    return mapType;
  }

  public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    infoWindowAdapter = adapter;
  }

  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    infoWindowClickListener = listener;
  }

  @Deprecated
  public void setOnCameraChangeListener(OnCameraChangeListener listener) {
    cameraChangeListener = listener;
  }

  public CameraPosition getCameraPosition() {
    return camera;
  }

  public void moveCamera(CameraUpdate update) {
    camera = update.resolve(this);
    view.invalidate();
    cameraChanged();
  }

  /** Stand-in only: the markers on the map, in the order they were added. */
  public List<Marker> getMarkers() {
    return Collections.unmodifiableList(markers);
  }

  /** Stand-in only: the polygons on the map. */
  public List<Polygon> getPolygons() {
    return Collections.unmodifiableList(polygons);
  }

  @Override
  public void showInfoWindow(Marker marker) {
    View content = null;
    if (infoWindowAdapter != null) {
      content = infoWindowAdapter.getInfoWindow(marker);
      if (content == null) {
        content = infoWindowAdapter.getInfoContents(marker);
      }
    }
    shownMarker = marker;
    view.showInfoWindow(marker, content, v -> {
      if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
    });
  }

  @Override
  public void hideInfoWindow(Marker marker) {
    if (shownMarker == marker) {
      shownMarker = null;
      view.hideInfoWindow();
    }
  }

  @Override
  public boolean isInfoWindowShown(Marker marker) {
    return shownMarker == marker;
  }

  /** Tells the camera-change listener, after what is running now, as Maps does. */
  void cameraChanged() {
    view.post(() -> {
      if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    });
  }

  int width() {
    return view.getWidth();
  }

  int height() {
    return view.getHeight();
  }

  /** Screen x, y of a point for the current camera. */
  float[] toScreen(LatLng p) {
    double scale = TILE * Math.pow(2, camera.zoom);
    double x = (worldX(p.longitude) - worldX(camera.target.longitude)) * scale + width() / 2.0;
    double y = (worldY(p.latitude) - worldY(camera.target.latitude)) * scale + height() / 2.0;
    return new float[] {(float) x, (float) y};
  }

  static double worldX(double longitude) {
    return (longitude + 180) / 360;
  }

  static double worldY(double latitude) {
    double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
    return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
  }

  static double latitudeOf(double worldY) {
    double n = Math.PI - 2 * Math.PI * worldY;
    return Math.toDegrees(Math.atan(Math.sinh(n)));
  }

  static float clampZoom(float zoom) {
    return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
  }
}
