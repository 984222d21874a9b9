/*
 * What AppUpdateRequester reports back to the screen during a flexible update.
 */
package com.zenribex.core.appupdate;

public interface FlexibleUpdateListener {
  void onDownloadedButNotInstalled();

  void onFailure(Exception e);

  void onCancelled();
}
