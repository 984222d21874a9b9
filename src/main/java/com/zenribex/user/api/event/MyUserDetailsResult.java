package com.zenribex.user.api.event;

import com.zenribex.user.api.model.HsUserDetails;

/** The signed-in user's details, fetched again (on the bus). */
public class MyUserDetailsResult {
  private final HsUserDetails details;

  public MyUserDetailsResult(HsUserDetails details) {
    this.details = details;
  }

  public HsUserDetails getDetails() {
    return details;
  }
}
