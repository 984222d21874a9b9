package com.zenribex.core.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

/** Runtime permissions: whether they are granted, whether they were asked for, and asking. */
@Singleton
public class PermissionsManager {
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 3;
    private static final String PREFS = "permissions";
    private static final String ASKED_WRITE_EXTERNAL_STORAGE = "asked_write_external_storage";

    private final Context context;

    @Inject
    public PermissionsManager(@ApplicationContext Context context) {
        this.context = context;
    }

    /** From Android 10 the public Downloads folder needs no storage permission. */
    public boolean isWriteExternalStorageGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasBeenPreviouslyAskedForWriteExternalStorage() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ASKED_WRITE_EXTERNAL_STORAGE, false);
    }

    /** Asked before and the system no longer shows the request ("don't ask again"). */
    public boolean neverAskForWriteExternalStorage(Fragment fragment) {
        return hasBeenPreviouslyAskedForWriteExternalStorage()
                && !fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestWriteExternalStoragePermission(Fragment fragment) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(ASKED_WRITE_EXTERNAL_STORAGE, true).apply();
        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    /** Opens this app's page in the system settings, where the permission can be granted. */
    public void intentToAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
