/*
 * The friend-finder step. It gives each edit of the search field to the search controller and
 * shows a message when the controller reports that permission was denied. In wizard mode, an
 * options menu with Next hands over to the broadcast step in HsFriendFinderActivity.
 */
package com.zenribex.friends;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zenribex.R;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.friends.adapter.FriendFinderSearchController;
import com.zenribex.user.adapter.AbstractUserDetailsController;

/**
 * The friend finder's list: a typed email looks the person up among the app's users (behind the
 * contacts permission); in wizard mode Next goes on to the broadcast step.
 */
public class FriendFinderFragment extends AbstractFriendFinderFragment {

  public static FriendFinderFragment newInstance(Bundle args) {
    FriendFinderFragment fragment = new FriendFinderFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void inject(AggregatorEntryPoint entryPoint) {
    entryPoint.inject(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The options menu exists only in wizard mode, and it holds only the Next item.
    setHasOptionsMenu(HsFriendFinderActivity.isWizardMode(getArguments()));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // findClientsMode chooses between the find-clients and find-friends titles.
    setTitle(getString(findClientsMode ? com.zenribex.citysnap.R.string.find_clients_title : com.zenribex.citysnap.R.string.find_friends_title));
    // The denied message stays in its layout state until permissionDenied makes it visible.
    permissionDeniedText = view.findViewById(R.id.permission_denied_text);
    ((EditText) view.findViewById(R.id.friend_search)).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        ((FriendFinderSearchController) controller).searchForFriend(s.toString().trim());
      }
    });
  }

  @Override
  protected AbstractUserDetailsController buildController() {
    // The cast in afterTextChanged depends on this method returning a
    // FriendFinderSearchController.
    return new FriendFinderSearchController(requireContext(), bus, apiFacade, userManager);
  }

  @Override
  protected boolean refreshControllerWithLifecycle() {
    return true;
  }

  @Override
  protected void permissionDenied() {
    // Nothing in this class hides the message again once it is shown.
    permissionDeniedText.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(com.zenribex.citysnap.R.menu.wizard_friend_finder, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Next replaces this step with the broadcast step. The cast requires the host to be
    // HsFriendFinderActivity.
    if (item.getItemId() == com.zenribex.citysnap.R.id.menu_wizard_next) {
      ((HsFriendFinderActivity) requireActivity()).showBroadcastStep();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
