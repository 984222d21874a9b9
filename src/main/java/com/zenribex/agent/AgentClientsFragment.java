/*
 * Lets an agent invite clients. Three buttons open the friend finder in client mode, email an
 * invite link through a chooser, or copy the link to the clipboard; in the registration flow a
 * fourth button moves on to the check-your-email screen. onCreate reads the registration flag from
 * the arguments before onViewCreated uses it to show or hide that continue button. The link comes
 * from the agent's URL name through UrlBuilder. The cached user details, used for the link and the
 * email signature, are replaced when an Otto MyUserDetailsResult event arrives.
 */
package com.zenribex.agent;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenribex.R;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.api.UrlBuilder;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.friends.HsFriendFinderActivity;
import com.zenribex.registration.NewUserCheckYourEmailFragment;
import com.zenribex.user.UserManager;
import com.zenribex.user.api.event.MyUserDetailsResult;
import com.zenribex.user.api.model.HsUserAgentDetails;
import com.zenribex.user.api.model.HsUserDetails;
import com.zenribex.util.ViewUtil;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class AgentClientsFragment extends HsFragment {
	private static final String LOG_TAG = "AgentClientsFragment";
	private static final boolean LOGGING_ENABLED = true;
	/**
	 * Argument key for the registration flag. When it is absent the flag reads as true.
	 */
	public static final String ARG_IS_REGISTRATION = "is_from_registration";

	@Inject APIFacade apiFacade;
	@Inject UserManager userManager;
	@Inject UrlBuilder urlBuilder;

	/**
	 * Supplies the link and the sender's full name for emailClients and getAgentUrlString; set in
	 * onCreate, once userManager is injected; onMyDetail swaps it for newer details.
	 */
	private HsUserDetails userDetails;

	/**
	 * Set in onCreate by parseArgs and read in onViewCreated to decide whether the continue button
	 * is shown.
	 */
	boolean isFromRegistrationFlow;

	@Override
	public void inject(AggregatorEntryPoint entryPoint) {
		// Fills the @Inject fields above through the given entry point.
		entryPoint.inject(this);
	}

	/**
	 * Builds the bundle that newInstance and parseArgs expect.
	 */
	public static Bundle argsFor(boolean isFromRegistration){
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_REGISTRATION, isFromRegistration);
		return args;
	}

	/**
	 * Defaults to true, so a bundle without the key is treated as the registration flow.
	 */
	public static boolean isFromRegistrationFlow(Bundle args){
		return args.getBoolean(ARG_IS_REGISTRATION, true);
	}

    /**
     * Null args leave the arguments unset; parseArgs then treats the fragment as being in the
     * registration flow.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new AgentClientsFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDetails = userManager.getMyUserDetails();
		parseArgs(getArguments());
	}

	/**
	 * A null bundle and a missing key both give true, so only an explicit false hides the continue
	 * button.
	 */
	private void parseArgs(Bundle args){
		isFromRegistrationFlow = true;
		if (args != null){
			isFromRegistrationFlow = isFromRegistrationFlow(args);
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_agent_clients, container, false);

        // The invite cell is a reused layout whose title view is filled in here with the
        // invite-clients string.
        final View inviteClients = root.findViewById(R.id.activityAgentClientFragmentInviteClients);
        final TextView inviteClientsTitle = (TextView) inviteClients.findViewById(R.id.endpointCellTitleTextView);
        inviteClientsTitle.setText(com.zenribex.citysnap.R.string.inviteyourclients);


        return root;
    }
    
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
    	super.onViewCreated(root, savedInstanceState);
    	
        ViewUtil.hookUpButton(root, R.id.agent_button_friend_finder, new Runnable() {
			@Override
			public void run() {
                Intent fbFriendActivity = new Intent(getActivity(), HsFriendFinderActivity.class);
                // This extra switches the friend finder into its client-finding mode.
                fbFriendActivity.putExtra("find_clients_mode", true);
                getActivity().startActivity(fbFriendActivity);
			}
		});

        ViewUtil.hookUpButton(root, R.id.agent_button_email_yourself, new Runnable() {
			@Override
			public void run() {
				emailClients();
			}
		});

        ViewUtil.hookUpButton(root, R.id.agent_button_clipboard, new Runnable() {
			@Override
			public void run() {
				copyLinkToClipboard();
			}
		});

        // Outside registration the continue button is removed with GONE, so it also takes up no
        // space.
        if (isFromRegistrationFlow) {
            ViewUtil.hookUpButton(root, R.id.agent_button_continue, new Runnable() {
                @Override
                public void run() {
                    goToAgentConfirmScreen();
                }
            });
        } else {
            root.findViewById(R.id.agent_button_continue).setVisibility(View.GONE);
        }
    }

	protected void emailClients() {
    	// The subject is the resource string unchanged. The body is the body format, a blank line,
    	// the link, a blank line, then "- " and the full name; for example, link L and name N give
    	// "...\n\nL\n\n- N".
    	final String subject = getActivity().getString(com.zenribex.citysnap.R.string.agent_email_subject);
    	final String emailBodyFormat = getActivity().getString(com.zenribex.citysnap.R.string.agent_email_body);
    	final String agent_url = getAgentUrlString();

    	final String agent_name = (userDetails == null) ? "" : userDetails.delegate().getFullName();
    	
    	final String body = emailBodyFormat + "\n\n" + agent_url + "\n\n- " + agent_name;
    	
	    // Email Client
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        try {
            startActivity(Intent.createChooser(emailIntent, "Email Clients Yourself"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void copyLinkToClipboard() {
        String agentInviteUrl = getAgentUrlString();
        Log.d(LOG_TAG, "agentInviteUrl:" + agentInviteUrl);
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        Uri uri = Uri.parse(agentInviteUrl);
        // The link goes onto the primary clip as a URI item labelled "URI", and the toast repeats
        // the copied text.
        ClipData clip = ClipData.newUri(getActivity().getContentResolver(), "URI", uri);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Copied to clipboard: " + agentInviteUrl, Toast.LENGTH_SHORT).show();
    }

    private String getAgentUrlString() {
        // Without user details the link is an empty string, and both email and clipboard then
        // carry it.
        if (userDetails == null) {
            return "";
        }
        
        HsUserAgentDetails agent_details = userDetails.getDetailsAsAnAgent();
        // The agent's URL name is the only input UrlBuilder receives for the link.
        return urlBuilder.buildAgentClipboardLink(agent_details.getURLName());
    }

	/**
	 * Delivered by the Otto bus; the cached details change only when isSelfProfile returns true.
	 */
	@Subscribe public void onMyDetail(MyUserDetailsResult e) {
		if (isSelfProfile()) {
			userDetails = e.getDetails();
		}
	}

	@Deprecated
	private boolean isSelfProfile() {
		return userManager.isMe(0, null, null);
	}


    protected void goToAgentConfirmScreen()
    {
        // Replaces the host activity's main fragment, which ends this screen in the registration
        // flow.
        getHsFragmentActivity().setMainFragment(new NewUserCheckYourEmailFragment());
    }
}
