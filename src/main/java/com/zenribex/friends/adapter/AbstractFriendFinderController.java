package com.zenribex.friends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.zenribex.R;
import com.zenribex.core.adapter.HasItems;
import com.zenribex.core.api.APIFacade;
import com.zenribex.friends.PotentialFriend;
import com.zenribex.user.UserManager;
import com.zenribex.user.adapter.AbstractUserDetailsController;
import com.zenribex.user.api.model.HsUserDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the user's friends (or, in find-clients mode, clients) among the app's users: the
 * subclass's search runnable names the people (raw users) and asks the server; the users it knows
 * come back in setHsUsers, and the subclass builds the list to show. Each row offers a friend
 * request (or an invitation to someone who isn't a user yet). Listens on the bus from construction
 * until cancelRefreshData, and again from the next request.
 */
public abstract class AbstractFriendFinderController extends AbstractUserDetailsController {
  protected final Bus bus;
  protected final APIFacade apiFacade;
  protected final UserManager userManager;
  /** What the list shows: matched users (HsUserDetails) or people to invite (PotentialFriend). */
  protected final InviteList inviteUsersList = new InviteList();
  /** Set once an answer to a search with someone to look for has arrived. */
  protected boolean hasRequestedData;
  private List<PotentialFriend> rawUsers = new ArrayList<>();
  private boolean findClientsMode;
  private boolean listening;

  /** The rows of the list. */
  public static class InviteList implements HasItems<Object> {
    private final List<Object> list = new ArrayList<>();

    @Override
    public int getCount() {
      return list.size();
    }

    @Override
    public List<Object> getList() {
      return list;
    }

    @Override
    public Object getItem(int position) {
      return list.get(position);
    }
  }

  public AbstractFriendFinderController(Context context, Bus bus, APIFacade apiFacade, UserManager userManager) {
    super(context, true);
    this.bus = bus;
    this.apiFacade = apiFacade;
    this.userManager = userManager;
    listen();
  }

  private void listen() {
    if (!listening) {
      bus.register(this);
      listening = true;
    }
  }

  public void setFindClientsMode(boolean findClientsMode) {
    this.findClientsMode = findClientsMode;
  }

  protected abstract Runnable performSearchRunnable();

  protected abstract void buildInviteList(HasItems<HsUserDetails> items, List<PotentialFriend> raw);

  protected String logTag() {
    return getClass().getSimpleName();
  }

  /** The people searched for; those without an email can't be looked up and are left out. */
  protected void setRawUsers(List<PotentialFriend> raw) {
    rawUsers = new ArrayList<>();
    for (PotentialFriend p : raw) {
      if (p.getEmail() != null && !p.getEmail().trim().isEmpty()) {
        rawUsers.add(p);
      }
    }
  }

  /** The server's answer: the users it knows among the people searched for. */
  protected void setHsUsers(HasItems<HsUserDetails> users) {
    if (!listening) {
      return;
    }
    hasRequestedData = !rawUsers.isEmpty();
    buildInviteList(users != null ? users : new com.zenribex.user.api.model.HsUserDetailsList(), rawUsers);
    setModel(inviteUsersList);
  }

  @Override
  public boolean refreshData() {
    listen();
    performSearchRunnable().run();
    return true;
  }

  @Override
  public void cancelRefreshData() {
    if (listening) {
      bus.unregister(this);
      listening = false;
    }
  }

  /** A search answers with all its matches at once: there are no further pages to ask for. */
  @Override
  public void requestMore() {
  }

  @Override
  public View buildRowView(int position, View convertView, ViewGroup parent) {
    View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.friend_finder_row, parent, false);
    Object item = inviteUsersList.getItem(position);
    TextView name = row.findViewById(R.id.friend_name);
    TextView email = row.findViewById(R.id.friend_email);
    Button action = row.findViewById(R.id.friend_action);
    if (item instanceof HsUserDetails) {
      HsUserDetails user = (HsUserDetails) item;
      name.setText(user.delegate().getDisplayName());
      email.setText(user.getEmail());
      action.setText(findClientsMode ? com.zenribex.citysnap.R.string.friend_finder_add_client : com.zenribex.citysnap.R.string.friend_finder_add_friend);
      action.setOnClickListener(v -> sendRequest(user.delegate().getId(), null));
    } else {
      PotentialFriend friend = (PotentialFriend) item;
      name.setText(com.zenribex.citysnap.R.string.friend_finder_not_a_user);
      email.setText(friend.getEmail());
      action.setText(com.zenribex.citysnap.R.string.friend_finder_invite);
      action.setOnClickListener(v -> sendRequest(null, friend.getEmail()));
    }
    return row;
  }

  /** A friend (or client) request to a user, or an invitation by email; the answer comes on the bus. */
  private void sendRequest(String userId, String email) {
    listen();
    apiFacade.friendsCreateRelationship(userId, email, findClientsMode ? "client" : "friend");
  }

  @Override
  public AdapterView.OnItemClickListener buildItemClickListener() {
    return null;
  }
}
