/*
 * Opens ActivityFriendsList for a user passed as an HsUserDetailsDelegate in the extras. It checks
 * the title, the friends listed, and the result returned when a friend is picked for a
 * conversation. open() builds the extras JSON by hand: the @class field names the delegate type,
 * and from_conversations turns the list into a picker.
 */
package com.zenribex.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsListTest {
  private final Launch app = new Launch();

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  private Activity open(String delegate, boolean fromConversations) throws Exception {
    // The delegate argument must be comma-separated JSON fields without braces, because they are
    // spliced into the object right after @class.
    return app.start(Launch.intent(ActivityFriendsList.class, "{\"" + ActivityFriendsList.HS_USER_DETAILS_DELEGATE_TAG
        + "\": {\"@class\": \"com.zenribex.user.api.model.HsUserDetailsDelegate\", " + delegate + "}, \"from_conversations\": " + fromConversations + "}"));
  }

  @Test
  public void friendsList_mineOrAnotherUsers_withTheTitle() throws Exception {
    // Setting me to true gives the "My friends" title. Another user's list is titled from their
    // first and last name.
    Activity mine = open("\"id\": \"u1\", \"firstName\": \"Dana\", \"lastName\": \"Reyes\", \"me\": true", false);
    assertEquals("My friends", mine.getTitle().toString());
    assertTrue(mine instanceof ActivityFriendsList && ((ActivityFriendsList) mine).getMainFragment() instanceof UserFriendsFragment);
    assertEquals(List.of("Jordan Blake", "Sam Okafor"), app.texts().subList(0, 2));

    Activity theirs = open("\"id\": \"u2\", \"firstName\": \"Sam\", \"lastName\": \"Okafor\"", false);
    assertEquals("Sam Okafor's friends", theirs.getTitle().toString());
    assertEquals(List.of("Casey Ng", "Dana Reyes"), app.texts().subList(0, 2));
  }

  @Test
  public void myFriends_fromConversations_returnsTheChosenFriend() throws Exception {
    Activity mine = open("\"id\": \"u1\", \"me\": true", true);
    ListView list = mine.findViewById(R.id.friends_list);
    // Position 1 is the second friend in u1's list, ordered as asserted above, so u2 is returned
    // in ARG_USER_ID.
    list.performItemClick(null, 1, 1);
    assertTrue(mine.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
    assertEquals("u2", shadowOf(mine).getResultIntent().getStringExtra(UserManager.ARG_USER_ID));
  }
}
