package com.zenribex.friends.events;

import com.zenribex.core.adapter.HasItems;
import com.zenribex.user.api.model.HsUserDetails;

/** Bus event: the app's users found by hashed emails; null when the call failed. */
public class UsersGetByEmailsEvent {
  private final HasItems<HsUserDetails> result;

  public UsersGetByEmailsEvent(HasItems<HsUserDetails> result) {
    this.result = result;
  }

  public HasItems<HsUserDetails> getResult() {
    return result;
  }
}
