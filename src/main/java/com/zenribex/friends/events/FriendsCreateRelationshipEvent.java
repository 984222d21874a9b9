package com.zenribex.friends.events;

/** Bus event: whether a friend request (or invitation) went through. */
public class FriendsCreateRelationshipEvent {
  private final boolean success;

  public FriendsCreateRelationshipEvent(boolean success) {
    this.success = success;
  }

  public boolean isSuccess() {
    return success;
  }
}
