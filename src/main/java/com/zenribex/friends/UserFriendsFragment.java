package com.zenribex.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenribex.user.UserManager;

/** The signed-in user's friends; opened from conversations, tapping a friend returns them to be messaged. */
public class UserFriendsFragment extends FriendsListFragment {
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (requireArguments().getBoolean("from_conversations", false)) {
      list.setOnItemClickListener((parent, row, position, id) -> {
        requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(UserManager.ARG_USER_ID, friends.get(position).delegate().getId()));
        requireActivity().finish();
      });
    }
  }
}
