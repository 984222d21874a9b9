/*
 * Holds its own copy of the frames and the index of the one shown. showNext shows a frame and
 * posts itself again after that frame's duration, so a single chain of posted callbacks drives
 * playback. setFrames and reset remove any pending callback before changing the frames, and
 * detaching from the window removes it too.
 */
package com.zenribex.ads.subscriptionAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenribex.ads.subscriptionAd.api.model.HsCreativeTemplate.Frame;

import java.util.ArrayList;
import java.util.List;

/** Plays a video-ad slideshow: each frame's image and caption for the frame's duration. */
public class SlideshowView extends FrameLayout {
  private final ImageView image;
  private final TextView caption;
  private final List<Frame> frames = new ArrayList<>();
  private boolean loop;
  private int index;
  /**
   * Kept in a field so that removeCallbacks gets the same Runnable instance that postDelayed
   * posted.
   */
  private final Runnable next = this::showNext;

  public SlideshowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    image = new ImageView(context);
    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    caption = new TextView(context);
    caption.setGravity(Gravity.CENTER);
    caption.setTextColor(0xFFFFFFFF);
    caption.setBackgroundColor(0x99000000);
    addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
  }

  /** Stops the slideshow and clears it. */
  public void reset() {
    removeCallbacks(next);
    frames.clear();
    index = 0;
    image.setImageDrawable(null);
    caption.setText(null);
  }

  /** Plays the frames from the first; with loop it starts over after the last, else it stays there. */
  public void setFrames(List<Frame> frames, boolean loop) {
    removeCallbacks(next);
    this.frames.clear();
    this.frames.addAll(frames);
    this.loop = loop;
    // Starting at -1 makes the first showNext step to frame 0.
    index = -1;
    showNext();
  }

  private void showNext() {
    // With no frames nothing is shown. Without loop the slideshow stops on the last frame, which
    // stays on screen.
    if (frames.isEmpty() || (index == frames.size() - 1 && !loop)) {
      return;
    }
    // With 3 frames and loop, the index goes 0, 1, 2 and then (2+1) % 3 = 0.
    index = (index + 1) % frames.size();
    Frame frame = frames.get(index);
    Picasso.with(getContext()).load(frame.getImageUrl()).into(image);
    caption.setText(frame.getCaption());
    postDelayed(next, frame.getDurationMs());
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(next);
    super.onDetachedFromWindow();
  }
}
