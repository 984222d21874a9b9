/*
 * Drives Play's flexible in-app update. startCheckUpdate registers installListener and asks for
 * update info, starting the update flow when the update qualifies. installListener and
 * resumeCheckUpdate both tell the screen once the download has finished, so it can offer the
 * restart that completeUpdate performs. The activity must forward its results to onActivityResult,
 * which reports a cancel or a failure. The listener may be unset, and each report checks it for
 * null first.
 */
package com.zenribex.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zenribex.BuildConfig;

import javax.inject.Inject;

/** The flexible in-app update flow of Play: asks for an available update and reports its download. */
public class AppUpdateRequester {
  /**
   * Tags the update flow's activity result so that onActivityResult can ignore results with other
   * codes.
   */
  public static final int REQUEST_CODE = 1991;

  AppUpdateManager appUpdateManager;
  private FlexibleUpdateListener listener;
  /**
   * Play calls this on every install state change; only the DOWNLOADED state reaches the listener.
   */
  private final InstallStateUpdatedListener installListener = state -> {
    if (state.installStatus() == InstallStatus.DOWNLOADED && listener != null) {
      listener.onDownloadedButNotInstalled();
    }
  };

  @Inject
  public AppUpdateRequester(AppUpdateManager appUpdateManager) {
    this.appUpdateManager = appUpdateManager;
  }

  public void setFlexibleUpdateListener(FlexibleUpdateListener listener) {
    this.listener = listener;
  }

  public void startCheckUpdate(Activity activity) {
    // When updates are switched off in the build config, nothing is registered or requested.
    if (!BuildConfig.UPDATE_ENABLED) {
      return;
    }
    appUpdateManager.registerListener(installListener);
    appUpdateManager.getAppUpdateInfo()
        .addOnSuccessListener(info -> {
          // All three checks must pass: an update exists, its version code is at least the build's
          // minimum, and Play allows the flexible type. With a minimum of 50, an available version
          // 49 is skipped.
          if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
              && info.availableVersionCode() >= BuildConfig.MIN_APP_UPDATE_VER_CODE
              && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
              appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_CODE);
            } catch (Exception e) {
              if (listener != null) listener.onFailure(e);
            }
          }
        })
        .addOnFailureListener(e -> {
          if (listener != null) listener.onFailure(e);
        });
  }

  /** Back on screen: an update downloaded meanwhile still asks for the restart. */
  public void resumeCheckUpdate(Activity activity) {
    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
      if (info.installStatus() == InstallStatus.DOWNLOADED && listener != null) {
        listener.onDownloadedButNotInstalled();
      }
    });
  }

  public void completeUpdate() {
    // Stops the download reports before Play installs the update.
    appUpdateManager.unregisterListener(installListener);
    appUpdateManager.completeUpdate();
  }

  public void onActivityResult(int requestCode, int resultCode) {
    if (requestCode != REQUEST_CODE || listener == null) {
      return;
    }
    // RESULT_OK adds no report here; the finished download arrives later through installListener.
    if (resultCode == Activity.RESULT_CANCELED) {
      listener.onCancelled();
    } else if (resultCode != Activity.RESULT_OK) {
      listener.onFailure(new Exception("In-app update failed: " + resultCode));
    }
  }
}
