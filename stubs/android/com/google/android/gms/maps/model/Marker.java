/* Stand-in for Google Maps (play-services-maps is not on this host): a pin on the map. */
package com.google.android.gms.maps.model;

public final class Marker {
  /** The map that owns the marker and shows its info window (the stand-in's GoogleMap). */
  public interface Owner {
    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
  }

  private final String id;
  private final MarkerOptions options;
  private final Owner owner;

  public Marker(String id, MarkerOptions options, Owner owner) {
    this.id = id;
    this.options = options;
    this.owner = owner;
  }

  public String getId() {
    return id;
  }

  public LatLng getPosition() {
    return options.getPosition();
  }

  public String getTitle() {
    return options.getTitle();
  }

  public String getSnippet() {
    return options.getSnippet();
  }

  public BitmapDescriptor getIcon() {
    return options.getIcon();
  }

  public void showInfoWindow() {
    owner.showInfoWindow(this);
  }

  public void hideInfoWindow() {
    owner.hideInfoWindow(this);
  }

  public boolean isInfoWindowShown() {
    return owner.isInfoWindowShown(this);
  }
}
