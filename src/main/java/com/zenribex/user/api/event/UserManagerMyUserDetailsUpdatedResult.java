package com.zenribex.user.api.event;

/** Bus event: the signed-in user's details were fetched again (or the fetch failed). */
public class UserManagerMyUserDetailsUpdatedResult {
  private final boolean successful;

  public UserManagerMyUserDetailsUpdatedResult(boolean successful) {
    this.successful = successful;
  }

  public boolean wasSuccessful() {
    return successful;
  }
}
