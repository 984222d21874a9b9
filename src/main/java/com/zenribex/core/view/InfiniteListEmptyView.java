package com.zenribex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The loading spinner shown while a list or screen waits for the server. */
public class InfiniteListEmptyView extends FrameLayout {
  public InfiniteListEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }
}
