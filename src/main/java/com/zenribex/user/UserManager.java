package com.zenribex.user;

import android.content.Context;
import android.content.SharedPreferences;

import android.os.Bundle;

import com.squareup.otto.Bus;
import com.zenribex.citysnap.R;
import com.zenribex.core.api.APIFacade;
import com.zenribex.user.api.event.UserManagerMyUserDetailsUpdatedResult;
import com.zenribex.user.api.model.HsUserItemDelegate;
import com.zenribex.user.api.model.HsUserDetails;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
  /** Set when the user chose to skip the validation blocker. */
  public static boolean skipBlocker;
  /** Whether the blocker offers skipping by signing out ("Later" then leads to the logged-out screen). */
  public static boolean shouldShowSkip;
  /** Why the validation blocker was shown; null when no reason was given. */
  public static BlockerReason blockerReason;

  /** Why the user is blocked until they confirm their account. */
  public enum BlockerReason {
    Messaging(R.string.skip_reason_messaging),
    AgentTools(R.string.skip_reason_agent_tools);

    private final int skipStringResId;

    BlockerReason(int skipStringResId) {
      this.skipStringResId = skipStringResId;
    }

    public int getSkipStringResId() {
      return skipStringResId;
    }
  }

  @Inject Bus bus;

  /** Fetches the signed-in user's details again; UserManagerMyUserDetailsUpdatedResult follows on the bus. */
  public void refreshData() {
    if (!isLoggedIn()) {
      bus.post(new UserManagerMyUserDetailsUpdatedResult(false));
      return;
    }
    Observable.defer(() -> apiFacade.userDetails(myUserId()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(details -> {
          synchronized (this) {
            myUserDetails = details;
          }
          bus.post(new UserManagerMyUserDetailsUpdatedResult(true));
        }, e -> bus.post(new UserManagerMyUserDetailsUpdatedResult(false)));
  }

  /** The arguments that name a user to a user screen. */
  public static Bundle userIdArgs(HsUserItemDelegate user, UserManager userManager) {
    Bundle args = new Bundle();
    args.putString(ARG_USER_ID, user.getId());
    args.putBoolean(ARG_IS_ME, user.getId() != null && user.getId().equals(userManager.myUserId()));
    return args;
  }

  public static final String ARG_USER_ID = "user_id";
  public static final String ARG_IS_ME = "is_me";
}
