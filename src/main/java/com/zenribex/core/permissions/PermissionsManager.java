package com.zenribex.core.permissions;

import android.Manifest;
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
}
