package com.zenribex.snap.fragment;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;

import javax.inject.Inject;

/** Asks Play for the in-app review prompt; Play decides whether it shows. */
public class ReviewRequester {
  ReviewManager reviewManager;

  @Inject
  public ReviewRequester(ReviewManager reviewManager) {
    this.reviewManager = reviewManager;
  }

  public void promptReviewIfAppropriate(Activity activity) {
    reviewManager.requestReviewFlow().addOnSuccessListener(info -> reviewManager.launchReviewFlow(activity, info));
  }
}
