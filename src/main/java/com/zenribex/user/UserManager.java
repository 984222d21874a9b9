package com.zenribex.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenribex.core.api.APIFacade;
import com.zenribex.user.api.model.HsUserDetails;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The signed-in user: the session (user id and token, kept in the session preferences by sign-in)
 * and that user's details from the server.
 */
@Singleton
public class UserManager {
  public static final String PREF_USER_ID = "user_id";
  private static final String PREF_MIGRATION_DISMISS_DATE = "migration_dismiss_date";
  /** An escapable migration blocker comes back a day after it was dismissed. */
  private static final long BLOCKER_SNOOZE_MILLIS = 24L * 60 * 60 * 1000;

  private final Context context;
  private final APIFacade apiFacade;
  private HsUserDetails myUserDetails;

  @Inject
  public UserManager(@ApplicationContext Context context, APIFacade apiFacade) {
    this.context = context;
    this.apiFacade = apiFacade;
  }

  private SharedPreferences session() {
    return context.getSharedPreferences(APIFacade.SESSION_PREFS, Context.MODE_PRIVATE);
  }

  public String myUserId() {
    return session().getString(PREF_USER_ID, null);
  }

  public boolean isLoggedIn() {
    return myUserId() != null;
  }

  /** The signed-in user's details, fetched from the server the first time; empty when signed out. */
  public synchronized HsUserDetails getMyUserDetails() {
    if (myUserDetails == null) {
      myUserDetails = isLoggedIn() ? apiFacade.userDetails(myUserId()).blockingFirst() : new HsUserDetails();
    }
    return myUserDetails;
  }

  public synchronized void resetMyUserInfo() {
    myUserDetails = null;
  }

  public boolean isVerified() {
    return getMyUserDetails().isVerified();
  }

  public boolean shouldShowMigrationBlocker() {
    HsUserDetails.Migration migration = getMyUserDetails().getMigration();
    if (migration == null || !migration.isBlocker()) {
      return false;
    }
    long dismissed = session().getLong(PREF_MIGRATION_DISMISS_DATE, 0);
    return !canEscapeBlocker() || System.currentTimeMillis() - dismissed > BLOCKER_SNOOZE_MILLIS;
  }

  public boolean canEscapeBlocker() {
    HsUserDetails.Migration migration = getMyUserDetails().getMigration();
    return migration != null && migration.canEscape();
  }

  public boolean shouldShowDateBlocker() {
    return getRedirectionDate() != null;
  }

  public String getRedirectionDate() {
    HsUserDetails.Migration migration = getMyUserDetails().getMigration();
    return migration == null ? null : migration.getRedirectionDate();
  }

  public void updateDismissDate() {
    session().edit().putLong(PREF_MIGRATION_DISMISS_DATE, System.currentTimeMillis()).apply();
  }

  public void resetDismissDate() {
    session().edit().remove(PREF_MIGRATION_DISMISS_DATE).apply();
  }

  /**
   * Whether a user named by id, email or URL name is the signed-in user; naming no one (0, null,
   * null) means the signed-in user's own profile.
   */
  @Deprecated
  public boolean isMe(long userId, String email, String urlName) {
    if (!isLoggedIn()) {
      return false;
    }
    if (userId == 0 && email == null && urlName == null) {
      return true;
    }
    HsUserDetails me = getMyUserDetails();
    return String.valueOf(userId).equals(myUserId()) || (email != null && email.equalsIgnoreCase(me.getEmail()))
        || (urlName != null && me.getDetailsAsAnAgent() != null && urlName.equals(me.getDetailsAsAnAgent().getURLName()));
  }

  /** The kinds of things the server tracks interactions with, by their code. */
  public enum EntityTypeEnum {
    USER((byte) 1),
    LISTING((byte) 2);

    private final byte code;

    EntityTypeEnum(byte code) {
      this.code = code;
    }

    public byte getByte() {
      return code;
    }
  }
}
