/*
 * Supplies marker info windows that keep the map's default frame and fill it with a vertical stack
 * of text views.
 */
package com.zenribex.explore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/** The app's plain info window: the marker's title, and its snippet under it when there is one. */
public class HSInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
  private final Context context;

  public HSInfoWindowAdapter(Context context) {
    this.context = context;
  }

  @Override
  public View getInfoWindow(Marker marker) {
    // Returning null here makes the map draw its default window and ask getInfoContents for what
    // goes inside.
    return null;
  }

  @Override
  public View getInfoContents(Marker marker) {
    // A new layout is built on every call; nothing is cached between markers.
    LinearLayout box = new LinearLayout(context);
    box.setOrientation(LinearLayout.VERTICAL);
    TextView title = new TextView(context);
    title.setTextColor(Color.BLACK);
    title.setText(marker.getTitle());
    box.addView(title);
    // A null or empty snippet adds no second line, so a marker with only a title shows a one-line
    // box.
    if (marker.getSnippet() != null && !marker.getSnippet().isEmpty()) {
      TextView snippet = new TextView(context);
      snippet.setTextColor(Color.DKGRAY);
      snippet.setText(marker.getSnippet());
      box.addView(snippet);
    }
    return box;
  }
}
