/*
 * Lets an agent share their public agent page through Facebook, Twitter or the system share
 * chooser as one step of the friend-finder flow. The hosting activity must implement
 * BrandBroadcastListener. The Twitter and chooser shares report their channel to it, and onResume
 * asks it which channels were used so it can put a tick beside them. In wizard mode the menu's
 * next item moves on to EngageYourNetworkFragment with the same arguments. Otherwise the item is
 * titled done and finishes the activity. The share URL is built from the agent URL name in the
 * signed-in user's details.
 */
package com.zenribex.friends.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zenribex.core.CanHandleUp;
import com.zenribex.core.ZenriBexApplication;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.extensions.ActivityExtensions;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.friends.HsFriendFinderActivity;
import com.zenribex.shared_res.R;

import java.util.List;

public class BoostYourBrandFragment extends HsFragment implements CanHandleUp {

    /**
     * Twitter package name; used to test whether the app is installed and as a prefix to target
     * its activity among resolved share handlers.
     */
    private static final String TWITTER = "com.twitter.android";
    /**
     * Path segment handed to the URL builder together with the agent's URL name.
     */
    private static final String AGENT_URL = "/real-estate-agents/";

    /**
     * Read from the arguments in onViewCreated; decides both the next item's title and what
     * selecting it does.
     */
    private boolean mIsWizardMode;

    private TextView facebook;
    private TextView twitter;
    private TextView chooseAnother;

    private BrandBroadcastListener mBrandListener;

    /**
     * Implemented by the host activity; the constants name the channels passed to onBrandBroadcast
     * and isBrandBroadcast.
     */
    public interface BrandBroadcastListener {
        int BRAND_GENERIC = 0;
        int BRAND_FACEBOOK = 1;
        int BRAND_TWITTER = 2;

        void onBrandBroadcast(int type);

        boolean isBrandBroadcast(int type);
    }

    private String getShareUrl(){
        // Precondition: the signed-in user must have agent details, because the chain dereferences
        // each result in turn.
        return ZenriBexApplication.getUrlBuilder()
                .getAgentShareUrl(AGENT_URL, userManager.getMyUserDetails().getDetailsAsAnAgent().getURLName());
    }

    @Override
    public void inject(AggregatorEntryPoint component) {
        component.inject(this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Fails at attach time so later calls can rely on the interface; onDetach clears the
        // reference again.
        if (!(activity instanceof BrandBroadcastListener)) {
            throw new IllegalStateException("Parent activity must implement " + BrandBroadcastListener.class.getName());
        }

        mBrandListener = (BrandBroadcastListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mBrandListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onViewCreated, so the row views are set. Each row gets its channel icon on
        // the left and a tick on the right only when the listener reports that channel as used.
        // For example, after returning from a Twitter share, the Twitter row shows a tick.
        if (mBrandListener != null) {
            // mark which option is "done"
            chooseAnother.setCompoundDrawablesWithIntrinsicBounds(
                    com.zenribex.citysnap.R.drawable.ic_action_share,
                    0,
                    (mBrandListener.isBrandBroadcast(BrandBroadcastListener.BRAND_GENERIC)) ? R.drawable.ic_action_tick : 0, 0);
            facebook.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_fb_blue, 0,
                    (mBrandListener.isBrandBroadcast(BrandBroadcastListener.BRAND_FACEBOOK)) ? R.drawable.ic_action_tick : 0, 0);
            // The Twitter row is hidden when the app is not installed, so its icon is refreshed
            // only while it is shown.
            if (twitter.getVisibility() == View.VISIBLE) {
                twitter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_twitter_blue, 0,
                        (mBrandListener.isBrandBroadcast(BrandBroadcastListener.BRAND_TWITTER)) ? R.drawable.ic_action_tick : 0, 0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(com.zenribex.R.layout.boost_your_brand_fragment, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // One menu serves both modes; outside wizard mode the next item is retitled to the done
        // string.
        inflater.inflate(com.zenribex.citysnap.R.menu.wizard_friend_finder, menu);
        if (!mIsWizardMode) {
            MenuItem next = menu.findItem(com.zenribex.citysnap.R.id.menu_wizard_next);
            if (next != null) {
                next.setTitle(com.zenribex.citysnap.R.string.wizard_done);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.zenribex.citysnap.R.id.menu_wizard_next) {
            Activity activity = getActivity();
            // A detached fragment has no activity; returning false leaves the item unhandled.
            if (activity == null) {
                return false;
            }
            if (mIsWizardMode) {
                // Wizard mode requires the host to be an HsActivity for the cast below, and passes
                // the same arguments on so the next step sees the same mode.
                Fragment fragment = new EngageYourNetworkFragment();
                fragment.setArguments(getArguments());
                ((HsActivity) activity).setMainFragment(fragment);
            } else {
                activity.finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean handleUp() {
        // Pops the fragment back stack and reports the up action as handled.
        getHsFragmentActivity().popFragmentStack();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        setTitle(getString(com.zenribex.citysnap.R.string.title_broadcast_your_brand));

        Bundle args = getArguments();
        // Set here, before any item click can read it.
        mIsWizardMode = HsFriendFinderActivity.isWizardMode(args);

        facebook = (TextView) view.findViewById(com.zenribex.R.id.facebook);
        // The initial icons carry no tick; onResume adds ticks later.
        facebook.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_fb_blue, 0, 0, 0);
        twitter = (TextView) view.findViewById(com.zenribex.R.id.twitter);
        twitter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_twitter_blue, 0, 0, 0);
        chooseAnother = (TextView) view.findViewById(com.zenribex.R.id.share);
        chooseAnother.setCompoundDrawablesWithIntrinsicBounds(com.zenribex.citysnap.R.drawable.ic_action_share, 0, 0, 0);
        // One listener serves all three rows and dispatches on view id.
        LaunchClickListener listener = new LaunchClickListener();

        // Without Twitter installed, the row is hidden and gets no click listener, so openTwitter
        // is reachable only when the app is present.
        boolean twitterInstalled = ActivityExtensions.isAppInstalled(requireActivity(), TWITTER);

        facebook.setOnClickListener(listener);
        chooseAnother.setOnClickListener(listener);
        if (twitterInstalled) {
            twitter.setOnClickListener(listener);
        } else {
            twitter.setVisibility(View.GONE);
        }
    }

    public boolean appInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed;
        try {
            pm.getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public class LaunchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.zenribex.R.id.facebook) {
                openFacebook();
            } else if (id == com.zenribex.R.id.twitter) {
                openTwitter();
            } else if (id == com.zenribex.R.id.share) {
                openShare();
            }
        }
    }

    public void openFacebook() {
        ShareDialog shareDialog = new ShareDialog(requireActivity());
        // Shows the dialog only when the Facebook SDK reports it can share link content; this path
        // does not call onBrandBroadcast.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getShareUrl()))
                    .build();
            shareDialog.show(content);
        }
    }

    public void openTwitter() {
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        tweetIntent.putExtra(Intent.EXTRA_TEXT, getString(com.zenribex.citysnap.R.string.check_me_out_twitter) + getShareUrl());
        tweetIntent.setType("text/plain");

        PackageManager packManager = getActivity().getPackageManager();
        // MATCH_DEFAULT_ONLY limits the list to activities that accept the default category, as
        // startActivity does for implicit intents.
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // target the Twitter app directly if one of its activities handles the intent
        for (ResolveInfo resolveInfo : resolvedInfoList) {
            // Any package starting with the Twitter name matches; if none does, the intent stays
            // implicit and the system chooses a handler.
            if (resolveInfo.activityInfo.packageName.startsWith(TWITTER)) {
                tweetIntent.setClassName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                break;
            }
        }
        startActivity(tweetIntent);
        // Reported right after launching, whether or not the user goes on to post.
        if (mBrandListener != null) {
            mBrandListener.onBrandBroadcast(BrandBroadcastListener.BRAND_TWITTER);
        }
    }

    public void openShare() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Text is the app line, a blank line, then the share URL.
        intent.putExtra(Intent.EXTRA_TEXT, getString(com.zenribex.citysnap.R.string.using_app_name) + "\n \n" + getShareUrl());
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(com.zenribex.citysnap.R.string.check_me_out_on_app));
        intent.setType("text/plain");
        // createChooser makes the picker appear even when a default handler exists.
        startActivity(Intent.createChooser(intent, getString(com.zenribex.citysnap.R.string.share_with)));
        // As with Twitter, the channel is marked used as soon as the chooser is launched.
        if (mBrandListener != null) {
            mBrandListener.onBrandBroadcast(BrandBroadcastListener.BRAND_GENERIC);
        }
    }
}
