/*
 * Hosts the friends list of one user, picked from the serialized user delegate in the launching
 * intent's extras. The signed-in user's own list gets UserFriendsFragment plus a
 * "from_conversations" flag. Any other user gets FriendsListFragment and a title built from that
 * user's full name. Both fragments receive user-id arguments from UserManager and the display
 * name.
 */
package com.zenribex.friends;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenribex.citysnap.R;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.user.UserManager;
import com.zenribex.user.api.model.HsUserDetailsDelegate;
import com.zenribex.user.api.model.HsUserItemDelegate;

public class ActivityFriendsList extends HsSingleFragmentActivity {
    /**
     * Prefixed with the class name so this extra key stays distinct from other extras.
     */
    public static final String HS_USER_DETAILS_DELEGATE_TAG = ActivityFriendsList.class.getName() + "HS_USER_DETAILS_DELEGATE_TAG";
    public static final String ARG_USER_NAME = "user_name";
    
    @Override
    public void inject(AggregatorEntryPoint component) {
        component.inject(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras holding this delegate; otherwise the calls below
        // throw NullPointerException.
        HsUserDetailsDelegate delegate = (HsUserDetailsDelegate) extras.getSerializable(HS_USER_DETAILS_DELEGATE_TAG);
        // A missing key reads as false.
        boolean fromConversations = extras.getBoolean("from_conversations");
        Bundle args = argsFor(delegate);

        Fragment initialFragment;
        if (delegate.isMe()) {
            setTitle(R.string.myFriends);
            args.putBoolean("from_conversations", fromConversations);
            initialFragment = new UserFriendsFragment();
            initialFragment.setArguments(args);
        } else {
            setTitle(getResources().getString(R.string.blanksFriends, delegate.getFullName()));
            initialFragment = FriendsListFragment.newInstance(args);
        }

        setInitialMainFragment(initialFragment);
    }
    
    private Bundle argsFor(HsUserItemDelegate model) {
        // Starts from the user-id arguments built by UserManager, then adds the display name under
        // ARG_USER_NAME.
        Bundle args = UserManager.userIdArgs(model, userManager);
        args.putString(ActivityFriendsList.ARG_USER_NAME, model.getDisplayName());
        return args;
    }
}
