/*
 * Implements the search variant of the friend-finder controller. searchForFriend stores the typed
 * text and triggers a refresh, whose runnable turns the text into a single PotentialFriend. That
 * entry carries the text as its email, empty names, and is passed to setRawUsers. Matched users
 * arriving on the Otto bus through UsersGetByEmailsEvent go to setHsUsers. buildInviteList then
 * shows those matches or, when none matched, offers the raw entry as an invite only if it is a
 * valid email address. Relationship-creation outcomes are shown as toasts, and the no-results
 * texts stay null until a request has been made.
 */
package com.zenribex.friends.adapter;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;
import android.widget.Button;
import android.widget.Toast;

import com.zenribex.citysnap.R;
import com.zenribex.core.adapter.HasItems;
import com.zenribex.core.api.APIFacade;
import com.zenribex.debug.DebugManager;
import com.zenribex.friends.PotentialFriend;
import com.zenribex.friends.events.FriendsCreateRelationshipEvent;
import com.zenribex.friends.events.UsersGetByEmailsEvent;
import com.zenribex.friends.util.GetFriendApiHashAsyncTask;
import com.zenribex.user.UserManager;
import com.zenribex.user.api.model.HsUserDetails;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendFinderSearchController extends AbstractFriendFinderController {

    public FriendFinderSearchController(Context context, Bus bus, APIFacade apiFacade, UserManager userManager) {
        super(context, bus, apiFacade, userManager);
        // Search results come from one typed entry, so this controller turns infinite scroll off.
        setInfiniteScroll(false);
    }

    /**
     * Fires only while this controller is registered on the Otto bus; the lookup result replaces
     * the matched users.
     */
    @Subscribe
    public void onUsersGetByEmailsEvent(UsersGetByEmailsEvent event) {
        setHsUsers(event.getResult());
    }

    @Subscribe
    public void onFriendsCreateRelationshipEvent(FriendsCreateRelationshipEvent friendsCreateRelationshipEvent) {
        if (friendsCreateRelationshipEvent.isSuccess()) {
            Toast.makeText(context, "Friend request sent.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Friend request could not be sent at this time.  Please try again.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by searchForFriend before refreshData and read later when the search runnable runs.
     */
    private String searchText;

    @Override
    protected Runnable performSearchRunnable() {
        return new Runnable() {

            @Override
            public void run() {
                List<Map<String, String>> potentialFriends = new ArrayList<>();

                potentialFriends.add(createPotentialFriend("", searchText, 0));

                List<PotentialFriend> tmp = new ArrayList<>();

                PotentialFriend tmpFriend = new PotentialFriend();
                tmpFriend.setEmail(searchText);
                tmpFriend.setFirstName("");
                tmpFriend.setLastName("");
                tmpFriend.setType(0);

                tmp.add(tmpFriend);

                setRawUsers(tmp);
                submitHashedEmailsToApi(potentialFriends);
            }
        };
    }

    @Override
    protected void buildInviteList(HasItems<HsUserDetails> items, List<PotentialFriend> raw) {
        inviteUsersList.getList().clear();
        if (items.getCount() > 0) {
            inviteUsersList.getList().addAll(items.getList());
        } else {
            for (PotentialFriend itm : raw) {
                if (Patterns.EMAIL_ADDRESS.matcher(itm.getEmail()).matches()) {
                    inviteUsersList.getList().add(itm);
                }
            }
        }
    }

    @Override
    public CharSequence getNoResultsText() {
        // Null before any request and an empty string after one; the header below follows the same
        // rule.
        if (hasRequestedData) {
            return "";
        } else {
            return null;
        }
    }

    @Override
    public int getNoResultsImageResId() {
        // A transparent drawable leaves the no-results image blank.
        return R.drawable.transparent;
    }

    @Override
    public boolean hookUpNoResultsActionButton(Button action) {
        // Returns false without configuring the button.
        return false;
    }

    @Override
    public CharSequence getNoResultsTextHeader() {
        if (hasRequestedData) {
            return " We don't know the person you're searching for.  ";
        } else {
            return null;
        }
    }

    public void searchForFriend(String text) {
        // Clearing the flag first makes the no-results texts return null until hasRequestedData is
        // set again; searchText must be stored before refreshData because the runnable reads it.
        hasRequestedData = false;
        searchText = text;
        refreshData();
    }

    private void submitHashedEmailsToApi(List<Map<String, String>> potentialFriendsManuallyEntered) {
        DebugManager.i(logTag(), "Sending to API...");

        Set<String> hashedEmails = new HashSet<>();
        for (Map<String, String> contact : potentialFriendsManuallyEntered) {
            hashedEmails.add(contact.get("hashedEmail"));
        }
        List<String> momentarilyUnique = new ArrayList<>(hashedEmails);
        apiFacade.usersGetByEmails(momentarilyUnique);
    }

    /**
     * Packs name, email and id as strings, adds the email hashed by
     * GetFriendApiHashAsyncTask.hashEmail, and logs the name with the hash.
     */
    private Map<String, String> createPotentialFriend(String name, String email, long id) {
        HashMap<String, String> potentialFriend = new HashMap<>();

        potentialFriend.put("name", name);
        potentialFriend.put("email", email);
        potentialFriend.put("id", String.valueOf(id));

        String hashedEmail = GetFriendApiHashAsyncTask.hashEmail(email);
        potentialFriend.put("hashedEmail", hashedEmail);

        Log.d(logTag(), String.format("potential friend: %s (%s)", name, hashedEmail));

        return potentialFriend;
    }

}
