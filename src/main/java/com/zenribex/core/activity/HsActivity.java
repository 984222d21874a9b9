package com.zenribex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.otto.Bus;
import com.zenribex.R;
import com.zenribex.core.InitializationManager;
import com.zenribex.core.Injector;
import com.zenribex.core.api.APIFacade;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.user.UserManager;

import java.util.Stack;

import javax.inject.Inject;

/**
 * Base of the app's screens: injection, the bus while resumed, the main-menu layout with its bottom
 * bar and the fragment container, and the fragment stack on that container.
 */
public class HsActivity extends AppCompatActivity {

  /** Intents of the screens the user came through, shared app-wide. */
  public static final Stack<Intent> parents = new Stack<>();

  @Inject public UserManager userManager;
  @Inject public APIFacade apiFacade;
  @Inject public InitializationManager initializationManager;
  @Inject public Bus bus;

  private BottomNavigationView bottomBar;

  public void inject(AggregatorEntryPoint entryPoint) {
    entryPoint.inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (userManager == null) {
      inject(((Injector) getApplicationContext()).getComponent());
    }
    super.onCreate(savedInstanceState);
    if (layoutMainMenu()) {
      setContentView(R.layout.activity_main_menu);
      bottomBar = findViewById(R.id.bottom_bar);
      bottomBar.setOnItemSelectedListener(item -> {
        onBottomBarItemSelected(item.getItemId());
        return true;
      });
    }
  }

  /** Whether this screen uses the main-menu layout; screens with their own layout return false. */
  public boolean layoutMainMenu() {
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    bus.register(this);
  }

  @Override
  protected void onPause() {
    bus.unregister(this);
    super.onPause();
  }

  protected void onBottomBarItemSelected(int itemId) {
  }

  protected void navigateToMainFragment(String tag) {
  }

  /** Marks the bottom-bar entry as chosen without choosing it again. */
  public void selectNavigationEntry(int menuItemId) {
    if (bottomBar != null && bottomBar.getMenu().findItem(menuItemId) != null) {
      bottomBar.getMenu().findItem(menuItemId).setChecked(true);
    }
  }

  /** Returns true when online; otherwise shows the offline dialog and returns false. */
  public boolean showDialogIfOffline() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    if (info != null && info.isConnected()) {
      return true;
    }
    new AlertDialog.Builder(this)
        .setTitle(R.string.offline_title)
        .setMessage(R.string.offline_message)
        .setPositiveButton(android.R.string.ok, null)
        .show();
    return false;
  }

  public void showAlertSentDialog() {
    new AlertDialog.Builder(this)
        .setTitle(R.string.alert_sent_title)
        .setMessage(R.string.alert_sent_message)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  /** Shows the first fragment, without a back-stack entry. */
  public void setInitialMainFragment(Fragment fragment) {
    getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, fragment).commitNow();
  }

  /** Shows the fragment on top of the current one; back returns to it. */
  public void setMainFragment(Fragment fragment) {
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.tab_content, fragment)
        .addToBackStack(fragment.getClass().getName())
        .commit();
  }

  /** Returns to the previous fragment, or closes the screen when there is none. */
  public void popFragmentStack() {
    FragmentManager fm = getSupportFragmentManager();
    if (fm.getBackStackEntryCount() > 0) {
      fm.popBackStack();
    } else {
      finish();
    }
  }

  /** Up in the action bar: true when the screen handled it itself. */
  public boolean handleUp() {
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      if (!handleUp()) {
        popFragmentStack();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /** Back goes first to the fragment shown, which may take it. */
  @Override
  public void onBackPressed() {
    Fragment shown = getSupportFragmentManager().findFragmentById(R.id.tab_content);
    if (shown instanceof com.zenribex.core.fragment.HsFragment && ((com.zenribex.core.fragment.HsFragment) shown).onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }
}
