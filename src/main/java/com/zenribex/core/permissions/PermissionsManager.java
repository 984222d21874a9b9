package com.zenribex.core.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

/** Runtime permissions: whether they are granted, whether they were asked for, and asking. */
@Singleton
public class PermissionsManager {
  /** The request code of the contacts permission; the fragment's onRequestPermissionsResult gets it. */
  public static final int READ_CONTACTS_REQUEST = 2;
  private static final String PREFS = "permissions";
  private static final String ASKED_READ_CONTACTS = "asked_read_contacts";
  public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 3;
  private static final String ASKED_WRITE_EXTERNAL_STORAGE = "asked_write_external_storage";

  private final Context context;

  @Inject
  public PermissionsManager(@ApplicationContext Context context) {
    this.context = context;
  }

  private SharedPreferences prefs() {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public boolean isReadContactsGranted() {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
  }

  public boolean hasBeenPreviouslyAskedForReadContacts() {
    return prefs().getBoolean(ASKED_READ_CONTACTS, false);
  }

  /** Asked before and the system will no longer show the request ("don't ask again"). */
  public boolean neverAskForReadContacts(Fragment fragment) {
    return hasBeenPreviouslyAskedForReadContacts() && !fragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
  }

  @SuppressWarnings("deprecation")
  public void requestReadContactsPermission(Fragment fragment) {
    prefs().edit().putBoolean(ASKED_READ_CONTACTS, true).apply();
    fragment.requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST);
  }

  /** From Android 10 the public Downloads folder needs no storage permission. */
  public boolean isWriteExternalStorageGranted() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  public boolean hasBeenPreviouslyAskedForWriteExternalStorage() {
    return prefs().getBoolean(ASKED_WRITE_EXTERNAL_STORAGE, false);
  }

  /** Asked before and the system no longer shows the request ("don't ask again"). */
  public boolean neverAskForWriteExternalStorage(Fragment fragment) {
    return hasBeenPreviouslyAskedForWriteExternalStorage()
        && !fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  @SuppressWarnings("deprecation")
  public void requestWriteExternalStoragePermission(Fragment fragment) {
    prefs().edit().putBoolean(ASKED_WRITE_EXTERNAL_STORAGE, true).apply();
    fragment.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
  }

  /** Opens this app's page in the system settings, where the permission can be granted. */
  public void intentToAppSettings(Activity activity) {
    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", activity.getPackageName(), null)));
  }
}
