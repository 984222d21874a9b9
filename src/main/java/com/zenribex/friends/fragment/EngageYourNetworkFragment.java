/*
 * The final wizard screen is a padded text view plus a menu whose next item is relabelled Done.
 * Choosing Done stores a flag in the default shared preferences and finishes the hosting activity,
 * which ends the wizard. Any other menu item goes to the superclass.
 */
package com.zenribex.friends.fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenribex.citysnap.R;
import com.zenribex.core.fragment.HsFragment;

/** The wizard's last step: what to do with the network next; Done ends the wizard for good. */
public class EngageYourNetworkFragment extends HsFragment {
  /** Read by MainActivity: the wizard is not offered again. */
  public static final String PREF_WIZARD_DONE = "pref_was_friend_finder_wizard_done";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are never invoked for
    // this fragment.
    setHasOptionsMenu(true);
    TextView text = new TextView(requireContext());
    // This converts 16 dp to pixels. On a screen with density 2.0, 16 * 2.0 gives 32 px on each
    // side.
    int pad = (int) (16 * getResources().getDisplayMetrics().density);
    text.setPadding(pad, pad, pad, pad);
    text.setText(R.string.engage_your_network_text);
    return text;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setTitle(getString(R.string.title_engage_your_network));
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.wizard_friend_finder, menu);
    // The shared wizard menu is reused and only the next item's label changes, so the same id
    // still routes the tap below.
    menu.findItem(R.id.menu_wizard_next).setTitle(R.string.wizard_done);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_wizard_next) {
      // apply updates the preferences in memory at once and writes to disk in the background. The
      // flag is set before finish, so it holds as the activity goes away.
      PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putBoolean(PREF_WIZARD_DONE, true).apply();
      requireActivity().finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
