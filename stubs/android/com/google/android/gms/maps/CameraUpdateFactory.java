/* Stand-in for Google Maps (play-services-maps is not on this host). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {
  }

  public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
    return new CameraUpdate() {
      @Override
      CameraPosition resolve(GoogleMap map) {
        return new CameraPosition(latLng, GoogleMap.clampZoom(zoom), 0, 0);
      }
    };
  }

  /** The camera that shows the whole box inside the map less the padding (as Maps does, it needs the map laid out). */
  public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
    return new CameraUpdate() {
      @Override
      CameraPosition resolve(GoogleMap map) {
        int w = map.width() - 2 * padding, h = map.height() - 2 * padding;
        if (map.width() <= 0 || map.height() <= 0) {
          throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
        }
        // Longitudes are subtracted directly, so a box crossing the 180th meridian, which Maps
        // frames, gets maximum zoom and a centre on the far side here.
        double dx = GoogleMap.worldX(bounds.northeast.longitude) - GoogleMap.worldX(bounds.southwest.longitude);
        double dy = GoogleMap.worldY(bounds.southwest.latitude) - GoogleMap.worldY(bounds.northeast.latitude);
        double zx = dx <= 0 ? GoogleMap.MAX_ZOOM : Math.log(Math.max(w, 1) / (GoogleMap.TILE * dx)) / Math.log(2);
        double zy = dy <= 0 ? GoogleMap.MAX_ZOOM : Math.log(Math.max(h, 1) / (GoogleMap.TILE * dy)) / Math.log(2);
        double cx = (GoogleMap.worldX(bounds.northeast.longitude) + GoogleMap.worldX(bounds.southwest.longitude)) / 2;
        double cy = (GoogleMap.worldY(bounds.southwest.latitude) + GoogleMap.worldY(bounds.northeast.latitude)) / 2;
        return new CameraPosition(new LatLng(GoogleMap.latitudeOf(cy), cx * 360 - 180), GoogleMap.clampZoom((float) Math.min(zx, zy)), 0, 0);
      }
    };
  }
}
