/* Stand-in for Google Maps (play-services-maps is not on this host). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
  void onMapReady(GoogleMap map);
}
