/* Stand-in for Google Maps (play-services-maps is not on this host): a camera move, worked out against the map's size. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
  abstract CameraPosition resolve(GoogleMap map);
}
