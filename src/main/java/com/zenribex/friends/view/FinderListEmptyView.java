/*
 * Builds a vertical, centred stack of image, header, text and button in code and fills it from a
 * user-details controller. setAdapter shows the controller's current content at once. It shows it
 * again each time the controller reports a data change.
 */
package com.zenribex.friends.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenribex.user.adapter.AbstractUserDetailsController;

/** What a friend-finder list shows when it has no rows: the controller's image, header, text and button. */
public class FinderListEmptyView extends LinearLayout {
  private final ImageView image;
  private final TextView header;
  private final TextView text;
  private final Button action;

  public FinderListEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    image = new ImageView(context);
    header = new TextView(context);
    header.setGravity(Gravity.CENTER);
    text = new TextView(context);
    text.setGravity(Gravity.CENTER);
    action = new Button(context);
    addView(image);
    addView(header);
    addView(text);
    addView(action);
  }

  public void setAdapter(AbstractUserDetailsController controller) {
    // The observer keeps this view reachable for as long as the controller holds it, and each call
    // of setAdapter registers one more.
    controller.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        show(controller);
      }
    });
    show(controller);
  }

  private void show(AbstractUserDetailsController controller) {
    image.setImageResource(controller.getNoResultsImageResId());
    header.setText(controller.getNoResultsTextHeader());
    text.setText(controller.getNoResultsText());
    // The controller both wires the button and decides whether it appears. False hides it with
    // GONE, so it takes no space in the layout.
    action.setVisibility(controller.hookUpNoResultsActionButton(action) ? VISIBLE : GONE);
  }
}
