package com.zenribex.friends;

/** Someone the user may know, by email, who may or may not use the app yet. */
public class PotentialFriend {
  private String email;
  private String firstName;
  private String lastName;
  private int type;

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setType(int type) {
    this.type = type;
  }
}
