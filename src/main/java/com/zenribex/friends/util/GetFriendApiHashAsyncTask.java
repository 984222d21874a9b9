package com.zenribex.friends.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/** The friend API looks people up by a one-way hash of their email, never the address itself. */
public final class GetFriendApiHashAsyncTask {
  private GetFriendApiHashAsyncTask() {
  }

  /** SHA-256 of the trimmed, lower-case email, in hex; null for no email. */
  public static String hashEmail(String email) {
    if (email == null) {
      return null;
    }
    try {
      byte[] d = MessageDigest.getInstance("SHA-256").digest(email.trim().toLowerCase(Locale.US).getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : d) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
