/*
 * Loads the friends of the user named by the ARG_USER_ID argument and lists their display names.
 * friends and the list view are protected, so subclasses can attach tap handling to rows.
 */
package com.zenribex.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenribex.R;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.user.UserManager;
import com.zenribex.user.api.model.HsUserDetails;
import com.zenribex.user.api.model.HsUserDetailsList;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** A user's friends, listed from the server (the user named by the user-id arguments). */
public class FriendsListFragment extends HsFragment {
  /**
   * friends and the adapter's names share indexes, so a row position maps straight to its user.
   */
  protected final List<HsUserDetails> friends = new ArrayList<>();
  protected ListView list;
  private ArrayAdapter<String> adapter;
  private Disposable load;

  public static FriendsListFragment newInstance(Bundle args) {
    FriendsListFragment fragment = new FriendsListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_friends_list, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    list = view.findViewById(R.id.friends_list);
    adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
    list.setAdapter(adapter);
    // The empty view shows when the adapter has no rows, which also covers a failed load.
    list.setEmptyView(view.findViewById(R.id.friends_empty));
    // A missing argument bundle makes requireArguments throw. A failed request shows an empty
    // list, the same as a user with no friends.
    load = apiFacade.friendsOf(requireArguments().getString(UserManager.ARG_USER_ID))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::show, e -> show(new HsUserDetailsList()));
  }

  private void show(HsUserDetailsList list) {
    friends.clear();
    // Each load replaces the whole list rather than adding to it.
    friends.addAll(list.getList());
    adapter.clear();
    for (HsUserDetails friend : friends) {
      adapter.add(friend.delegate().getDisplayName());
    }
  }

  @Override
  public void onDestroyView() {
    // Disposing stops a load that finishes after the view is gone from writing to its adapter;
    // onViewCreated starts a new load next time.
    load.dispose();
    super.onDestroyView();
  }
}
