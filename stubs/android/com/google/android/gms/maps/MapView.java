/*
 * Stand-in for Google Maps' MapView (play-services-maps is not on this host): the map is ready at
 * once, and the view draws it plainly: a background in the map type's colour, the polygons, and the
 * markers' icons standing on their points. Tapping a marker shows its info window (the app's
 * adapter's view, in a white frame at the top); tapping the window tells the map's listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

public class MapView extends FrameLayout {
  private final GoogleMap map = new GoogleMap(this);
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final FrameLayout infoFrame;

  public MapView(Context context) {
    super(context);
    setWillNotDraw(false);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    infoFrame = new FrameLayout(context);
    infoFrame.setBackgroundColor(Color.WHITE);
    infoFrame.setPadding(12, 12, 12, 12);
    infoFrame.setVisibility(GONE);
    addView(infoFrame, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.TOP | Gravity.CENTER_HORIZONTAL));
  }

  /**
   * Does nothing here, whereas the real MapView needs onCreate and the other lifecycle calls
   * forwarded to it to build and run its map.
   */
  public void onCreate(Bundle savedInstanceState) {
  }

  public void getMapAsync(OnMapReadyCallback callback) {
    // Calls back at once, within this call and even before onCreate, which the real MapView needs
    // first.
    callback.onMapReady(map);
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public void onDestroy() {
  }

  public void onLowMemory() {
  }

  /** Stand-in only (as the old MapView.getMap): the map this view draws. */
  public GoogleMap getMap() {
    return map;
  }

  /** Stand-in only: the info window's frame (GONE when no window shows). */
  public View getInfoWindow() {
    return infoFrame;
  }

  /**
   * The info window is this live view in a frame at the top of the map, not a snapshot image drawn
   * over the marker as on the real map.
   */
  void showInfoWindow(Marker marker, View content, OnClickListener onClick) {
    if (content == null) {
      LinearLayout plain = new LinearLayout(getContext());
      plain.setOrientation(LinearLayout.VERTICAL);
      TextView title = new TextView(getContext());
      title.setText(marker.getTitle());
      title.setTextColor(Color.BLACK);
      plain.addView(title);
      if (marker.getSnippet() != null) {
        TextView snippet = new TextView(getContext());
        snippet.setText(marker.getSnippet());
        snippet.setTextColor(Color.DKGRAY);
        plain.addView(snippet);
      }
      content = plain;
    }
    if (content.getParent() != infoFrame) {
      if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
      infoFrame.removeAllViews();
      infoFrame.addView(content);
    }
    infoFrame.setOnClickListener(onClick);
    infoFrame.setVisibility(VISIBLE);
    infoFrame.bringToFront();
  }

  void hideInfoWindow() {
    infoFrame.setVisibility(GONE);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w > 0 && h > 0 && (oldw == 0 || oldh == 0)) {
      map.cameraChanged();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int type = map.getMapType();
    canvas.drawColor(type == GoogleMap.MAP_TYPE_HYBRID || type == GoogleMap.MAP_TYPE_SATELLITE ? 0xFF2E3B30
        : type == GoogleMap.MAP_TYPE_TERRAIN ? 0xFFDCE6C8 : type == GoogleMap.MAP_TYPE_NONE ? Color.WHITE : 0xFFEDE9DF);
    for (Polygon p : map.getPolygons()) {
      Path path = new Path();
      for (int i = 0; i < p.getPoints().size(); i++) {
        float[] s = map.toScreen(p.getPoints().get(i));
        if (i == 0) path.moveTo(s[0], s[1]);
        else path.lineTo(s[0], s[1]);
      }
      path.close();
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(p.getFillColor());
      canvas.drawPath(path, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(3);
      paint.setColor(p.getStrokeColor());
      canvas.drawPath(path, paint);
    }
    paint.setStyle(Paint.Style.FILL);
    for (Marker m : map.getMarkers()) {
      float[] s = map.toScreen(m.getPosition());
      Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap();
      if (icon != null) {
        canvas.drawBitmap(icon, s[0] - icon.getWidth() / 2f, s[1] - icon.getHeight(), null);
      } else {
        paint.setColor(Color.RED);
        canvas.drawCircle(s[0], s[1] - 12, 12, paint);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    if (e.getAction() == MotionEvent.ACTION_DOWN) {
      return true;
    }
    if (e.getAction() == MotionEvent.ACTION_UP) {
      Marker hit = null;
      for (Marker m : map.getMarkers()) {
        float[] s = map.toScreen(m.getPosition());
        if (Math.abs(e.getX() - s[0]) < 40 && e.getY() <= s[1] + 8 && e.getY() > s[1] - 80) hit = m;
      }
      if (hit != null) {
        hit.showInfoWindow();
      } else {
        // A tap away from every marker only hides the info window; no map-click listener is told,
        // unlike on the real map.
        hideInfoWindow();
      }
      return true;
    }
    return super.onTouchEvent(e);
  }
}
