/*
 * Hosts the bottom-bar tabs, mapping menu ids to fragment tags and showing one tab fragment while
 * hiding the rest. Startup registers the in-app update flow and waits for the first explore area.
 * That area decides between queued first-run tutorials, possibly behind a migration blocker
 * dialog, and a single screen-takeover ad. The newIntent field is the shared hand-off: onCreate
 * and onNewIntent store it, and onResume handles logout or navigates to the requested tab and then
 * clears it. navigateToMainFragment passes its saved-search, all-homes and promo extras on to the
 * explore fragment. Static factories build intents that open a particular tab or mode.
 */
package com.zenribex.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.zenribex.ads.adunits.service.AdUnitListRequest;
import com.zenribex.ads.adunits.service.HsAdUnitsPlacementEnum;
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParams;
import com.zenribex.ads.listingads3.model.ordersummary.HsPromoParamsKt;
import com.zenribex.ads.popupAdUnits.views.PopupAdUnitActivity;
import com.zenribex.agent.ZipCodesActivity;
import com.zenribex.citysnap.R;
import com.zenribex.common.DivergentTargetLogic;
import com.zenribex.core.api.model.Failure;
import com.zenribex.core.appupdate.AppUpdateRequester;
import com.zenribex.core.appupdate.FlexibleUpdateListener;
import com.zenribex.core.event.SetMainFragmentEvent;
import com.zenribex.core.extensions.ActivityExtensions;
import com.zenribex.explore.api.HSAreaItem;
import com.zenribex.explore.fragment.FragmentExplore;
import com.zenribex.explore.model.ExploreUiData;
import com.zenribex.explore.model.HsSavedSearch;
import com.zenribex.explore.model.MapSearchMode;
import com.zenribex.explore.model.usecase.ExploreAction;
import com.zenribex.explore.model.usecase.ExploreStateMachine;
import com.zenribex.friends.HsFriendFinderActivity;
import com.zenribex.messaging.fragment.ConversationListFragment;
import com.zenribex.pro.ProTabFragment;
import com.zenribex.profile.frontend.views.ProfileFragment;
import com.zenribex.snap.cache.ListingDetailStore;
import com.zenribex.snap.fragment.ReviewRequester;
import com.zenribex.user.LoggedOutActivity;
import com.zenribex.user.activity.ImpersonationType;
import com.zenribex.user.api.model.HsUserDetailsDelegate;
import com.zenribex.util.StringUtil;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Main navigation activity.  It handles navigation between the bottom bar fragments.
 */
@dagger.hilt.android.AndroidEntryPoint(com.zenribex.core.activity.HsActivity.class)
public class MainActivity extends Hilt_MainActivity {

  public static final String LOG_TAG = MainActivity.class.getSimpleName();
  /**
   * Tags are prefixed with the fully qualified class name so they do not collide with other extras
   * or fragment tags. LOGOUT_TAG is a boolean extra read in onResume, FIRST_FRAGMENT_TAG carries a
   * bottom-bar menu id and ALL_HOMES_TAG carries a MapSearchMode.
   */
  public final static String LOGOUT_TAG =  MainActivity.class.getName() + "LOGOUT_TAG";
  public final static String FIRST_FRAGMENT_TAG =  MainActivity.class.getName() + "FIRST_FRAGMENT_TAG";
  public final static String ALL_HOMES_TAG =  MainActivity.class.getName() + "ALL_HOMES_TAG";
  public static final String EXPLORE_FRAG_TAG = MainActivity.class.getName() + "EXPLORE_FRAG_TAG";
  private static final String USER_FRAG_TAG = MainActivity.class.getName() + "USER_FRAG_TAG";
  public static final String NEWS_FRAG_TAG =    MainActivity.class.getName() + "NEWS_FRAG_TAG";
  private static final String NOTIFICATIONS_FRAG_TAG = MainActivity.class.getName() + "NOTIFICATIONS_FRAG_TAG";
  public static final String AGENTS_FRAG_TAG = MainActivity.class.getName() + "AGENTS_FRAG_TAG";
  public static final String MESSAGES_FRAG_TAG = MainActivity.class.getName() + "MESSAGES_FRAG_TAG";
  /**
   * Boolean extra; when true on the launching intent, onCreate shows the alert-sent dialog. BRAND
   * and POWERED_BY below are keys in the Brand preferences that logout removes.
   */
  public static final String SHOW_ALERT = "showAlertSentDialog";
  public static final String HIDE_COURTESY_OF = "hideCourtesyOf";
  public static final String BRAND = "brand";
  public static final String POWERED_BY = "poweredBy";

  /**
   * Keys in the Brand preferences. Each defaults to true when absent, and setUpTutorials writes
   * false the first time it queues the matching tutorial, so each tutorial is queued at most once
   * for the stored preferences.
   */
  public static final String SHOULD_SHOW_WELCOME = MainActivity.class.getName() + ".SHOULD_SHOW_WELCOME";
  public static final String SHOULD_SHOW_SEEING_YELLOW = MainActivity.class.getName() + ".SHOULD_SHOW_SEEING_YELLOW";
  public static final String SHOULD_SHOW_PRIVATE_MESSAGES_TUTORIAL = MainActivity.class.getName() + ".SHOULD_SHOW_PRIVATE_MESSAGES";
  public static final String SHOULD_SHOW_SNAP_TUTORIAL = MainActivity.class.getName() + ".SHOULD_SHOW_SNAP_TUTORIAL";
  public static final String SHOULD_SHOW_RENTAL_SALE_TUTORIAL = MainActivity.class.getName() + ".SHOULD_SHOW_RENTAL_SALE_TUTORIAL";
  public static final String SHOULD_SHOW_SEARCH_TUTORIAL = MainActivity.class.getName() + ".SHOULD_SHOW_SEARCH_TUTORIAL";
  /**
   * Hilt fills these during super.onCreate, so onCreate uses appUpdateRequester only after that
   * call.
   */
  @Inject ListingDetailStore listingDetailStore;
  @Inject ReviewRequester reviewRequester;
  @Inject ExploreStateMachine exploreStateMachine;
  @Inject AppUpdateRequester appUpdateRequester;

  /**
   * Holds the explore-state subscription and the ad-unit request started in onCreate.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Maps bottom-bar menu item ids to fragment tags. An id that is not listed yields null, which
   * tryToNavigateToFragment treats as no navigation.
   */
  private static final Map<Integer, String> navDrawerItemToFragmentTag = new HashMap<Integer, String>(){{
    put(R.id.messages, MESSAGES_FRAG_TAG);
    put(R.id.homes, EXPLORE_FRAG_TAG);
    put(com.zenribex.R.id.agents, AGENTS_FRAG_TAG);
    put(R.id.me, USER_FRAG_TAG);
  }};
  /**
   * Most recent intent not yet consumed. It is set in onCreate and onNewIntent, read by onResume
   * and the checkFor methods, and set to null at the end of onResume once navigation is done.
   */
  private Intent newIntent;
  /**
   * Friend-finder version key in the default preferences; -1 is the value used when nothing is
   * stored.
   */
  private static final String PREF_FRIEND_FINDER_WIZARD_LAST_VERSION = "pref_friend_finder_wizard_last_version";
  private static final int DEFAULT_FRIEND_FINDER_WIZARD_LAST_VERSION = -1;
  /**
   * Ensures the screen-takeover ad is requested at most once per activity instance. It is also
   * cleared when tutorials are queued, so tutorials and the ad do not both run.
   */
  private boolean shouldShowAdUnitAndHasNot = true;


  /**
   * The indefinite snackbar stays until the user acts, and its restart action asks
   * appUpdateRequester to finish installing the downloaded update.
   */
  private void popupSnackBarForCompleteUpdate() {
    Snackbar.make(
        findViewById(android.R.id.content),
        R.string.restart_to_complete_installation,
        Snackbar.LENGTH_INDEFINITE)
        .setAction(R.string.restart_uppercase, view -> appUpdateRequester.completeUpdate())
        .setActionTextColor(ContextCompat.getColor(this, R.color.color_secondary))
        .show();
  }

  /**
   * Callbacks from the flexible in-app update flow: a finished download prompts a restart, a
   * cancel shows a toast, and failures are ignored.
   */
  private final FlexibleUpdateListener flexibleUpdateListener = new FlexibleUpdateListener() {
    @Override public void onDownloadedButNotInstalled() {
      popupSnackBarForCompleteUpdate();
    }
    @Override public void onFailure(Exception e) {}

    @Override
    public void onCancelled() {
      Toast.makeText(MainActivity.this, R.string.in_app_update_cancel_desc, Toast.LENGTH_LONG).show();
    }
  };
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Keeps the soft keyboard hidden when the window first appears.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    super.onCreate(savedInstanceState);
    // The listener is registered before the check starts, so callbacks from that check have
    // somewhere to go.
    appUpdateRequester.setFlexibleUpdateListener(flexibleUpdateListener);
    appUpdateRequester.startCheckUpdate(this);
    // Waits for the first explore state whose current area is non-null, and take(1) ends the
    // subscription after that one area. If any tutorial was queued, the ad is suppressed and the
    // app shows either the migration blocker, whose close icon then starts the tutorials, or the
    // tutorials directly. Otherwise one screen-takeover ad is fetched.
    disposables.add(exploreStateMachine.getState()
        .observeOn(AndroidSchedulers.mainThread())
        .filter(data -> data.getCurrentArea()!=null)
        .map(ExploreUiData::getCurrentArea)
        .take(1)
        .subscribe(hsAreaItem -> {
          if(setUpTutorials(hsAreaItem)) {
            shouldShowAdUnitAndHasNot = false;
            // Paid-agent status here comes from the permissions list rather than isPaidAgent(). It
            // selects the welcome text and image and the private-message wording.
            boolean isPaidAgent = userManager.getMyUserDetails().delegate().getPermissions().contains(HsUserDetailsDelegate.Permission.PAID_AGENT);
            if(userManager.shouldShowMigrationBlocker()) {
              showMigrationBlocker(userManager.canEscapeBlocker(), isPaidAgent, hsAreaItem);
            } else {
              showTutorials(isPaidAgent,hsAreaItem);
            }
        } else if (shouldShowAdUnitAndHasNot){
            // The request runs on the io scheduler and results arrive on the main thread. Only the
            // first unit is used, so an empty list fails inside map and reaches the error handler,
            // which only logs.
            disposables.add(apiFacade.adUnitsList(new AdUnitListRequest(0, 25, HsAdUnitsPlacementEnum.ScreenTakeover))
                .map(hsAdUnits -> hsAdUnits.get(0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(hsAdUnit -> {
                  if(hsAdUnit !=null) {
                    startActivity(PopupAdUnitActivity.getIntent(this, hsAdUnit));
                  }
                  },
                    throwable -> Timber.d(throwable)
                ));
            // The flag is cleared as soon as the request starts, not when it returns.
            shouldShowAdUnitAndHasNot = false;
        }
    }, throwable -> Timber.d(throwable, "Area was null in MainActivity")));
    // The starting intent is also pushed onto parents; onBottomBarItemSelected later records the
    // chosen tab in the first entry of parents.
    newIntent = getIntent();
    parents.push(newIntent);
    if(getIntent().getBooleanExtra(SHOW_ALERT, false)){
      showAlertSentDialog();
    }
  }

  @Override
  public void onNewIntent(Intent intent){
    // onNewIntent only stores the intent; the navigation and logout checks happen in onResume,
    // which follows.
    super.onNewIntent(intent);
    this.newIntent = intent;
  }

  @Override
  public void onResume(){
    super.onResume();
    appUpdateRequester.resumeCheckUpdate(this);
    // The logout flag comes from the pending newIntent if there is one, otherwise from the
    // launching intent.
    boolean shouldLogout = newIntent != null ? newIntent.getBooleanExtra(LOGOUT_TAG, false) : getIntent().getBooleanExtra(LOGOUT_TAG, false);
    boolean isPaidAgent = userManager.getMyUserDetails().delegate().isPaidAgent();
    // The blocker shown here gets a null area, so closing it does not start the tutorials.
    if(userManager.shouldShowMigrationBlocker()) {
        showMigrationBlocker(userManager.canEscapeBlocker(), isPaidAgent, null);
    }
    // Logout clears the branding and impersonation keys, the cached listing details, the session
    // and the Facebook login, then empties parents and finishes. The return skips tab navigation.
    if(shouldLogout){
      getSharedPreferences("Brand", Context.MODE_PRIVATE).edit().remove(BRAND).remove(POWERED_BY).remove("impersonate_id").apply();
      listingDetailStore.clearCache();
      initializationManager.signOut(this);
      LoginManager.getInstance().logOut();
      parents.clear();
      finish();
      return;
    }
    if (newIntent != null) {
      // The tab defaults to homes, which maps to the explore tag, and the bottom-bar entry is
      // selected only when the id maps to a tag. Clearing newIntent afterwards keeps the same
      // extras from being applied again on the next resume.
      int destinationFragment = newIntent.getIntExtra(FIRST_FRAGMENT_TAG, R.id.homes);
      if (tryToNavigateToFragment(navDrawerItemToFragmentTag.get(destinationFragment))) {
        selectNavigationEntry(destinationFragment);
      }
      newIntent = null;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflating the menu also triggers the friend-finder or zip-code prompt, so that check runs
    // whenever the options menu is created.
    getMenuInflater().inflate(R.menu.activity_main, menu);
    showFriendFinderWizardOrZipCode();
    return true;
  }

  /**
   * Queues tutorials into ftueList in display order and returns true if the list is non-empty.
   * apply updates the in-memory preferences at once, so later reads in this method already see the
   * flags just cleared.
   */
  private boolean setUpTutorials(HSAreaItem item ) {
    SharedPreferences brandPrefs = getSharedPreferences("Brand", Context.MODE_PRIVATE);
    boolean hasPremium = userManager.getMyUserDetails().hasProAvailable();
    if(brandPrefs.getBoolean(SHOULD_SHOW_WELCOME, true)) {
      brandPrefs.edit().putBoolean(SHOULD_SHOW_WELCOME, false).apply();
      ftueList.add(Ftue.Welcome);
    }
    if(brandPrefs.getBoolean(SHOULD_SHOW_SEEING_YELLOW, true) && hasPremium) {
      brandPrefs.edit().putBoolean(SHOULD_SHOW_SEEING_YELLOW, false).apply();
      // This changes the shared enum constant, so the new header background stays for every later
      // use of SeeingYellow in this process.
      if (DivergentTargetLogic.isCitysnap()) {
        Ftue.SeeingYellow.titleBackgroundResId = R.drawable.ftue_header;
      }
      ftueList.add(Ftue.SeeingYellow);
    }
    if(brandPrefs.getBoolean(SHOULD_SHOW_PRIVATE_MESSAGES_TUTORIAL, true) && userManager.isVerified()){
      brandPrefs.edit().putBoolean(SHOULD_SHOW_PRIVATE_MESSAGES_TUTORIAL, false).apply();
      ftueList.add(Ftue.PrivateMessage);
    }
    if(brandPrefs.getBoolean(SHOULD_SHOW_SNAP_TUTORIAL, true)) {
      brandPrefs.edit().putBoolean(SHOULD_SHOW_SNAP_TUTORIAL, false).apply(); 
      ftueList.add(Ftue.GetSnapping);
    }
    // Worked case: for an area with MLS rentals and both flags unset, this branch queues
    // SearchSortFilter and clears both flags. The check below then reads false, so the tutorial is
    // not queued twice. Without rentals, only the next check queues it.
    if(brandPrefs.getBoolean(SHOULD_SHOW_RENTAL_SALE_TUTORIAL, true) && item !=null && item.hasMLSRentals()){
      brandPrefs.edit().putBoolean(SHOULD_SHOW_RENTAL_SALE_TUTORIAL, false).putBoolean(SHOULD_SHOW_SEARCH_TUTORIAL, false).apply();
      ftueList.add(Ftue.SearchSortFilter);
    }
    if(brandPrefs.getBoolean(SHOULD_SHOW_SEARCH_TUTORIAL, true)){
      brandPrefs.edit().putBoolean(SHOULD_SHOW_SEARCH_TUTORIAL, false).apply();
      ftueList.add(Ftue.SearchSortFilter);
    }

    return !ftueList.isEmpty();
  }

  /**
   * Pending tutorials. showTutorials removes entries from the front, so they appear in the order
   * queued.
   */
  List<Ftue> ftueList = new ArrayList<>();

  /**
   * Resources for one first-run tutorial dialog: title text, title background, image, message and
   * button text. showTutorials replaces the image of the welcome entry depending on paid-agent
   * status.
   */
  public enum Ftue implements Serializable {
    Welcome(R.string.ftue_welcome_title, R.drawable.ftue_header, R.drawable.ic_ftue_pro_01, R.string.ftue_welcome_message, R.string.ftue_button_welcome),
    PrivateMessage(R.string.ftue_private_message_title, R.drawable.ftue_header, com.zenribex.shared_res.R.drawable.ic_ftue_message_01,
        R.string.ftue_private_message_message, R.string.ftue_button),
    SeeingYellow(R.string.ftue_seeing_yellow_title, com.zenribex.shared_res.R.drawable.ftue_bg_gold, com.zenribex.shared_res.R.drawable.ic_ftue_yellow_01,
        R.string.ftue_seeing_yellow_message, R.string.ftue_button),
    GetSnapping(R.string.ftue_snap_title, R.drawable.ftue_header, com.zenribex.shared_res.R.drawable.ic_ftue_snap_01, R.string.ftue_snap_message, R.string.ftue_button),
    SearchSortFilter(R.string.ftue_search_title, R.drawable.ftue_header, R.drawable.ic_ftue_search_01, R.string.ftue_search_message, R.string.ftue_button);

    private final int titleResId;
    /**
     * Not final, so setUpTutorials can swap the SeeingYellow header.
     */
    private int titleBackgroundResId;
    private final int imageResId, messageResId, buttonTextResId;

    Ftue(int titleResId, int titleBackgroundResId, int imageResId, int messageResId, int buttonTextResId) {
      this.titleResId = titleResId;
      this.titleBackgroundResId = titleBackgroundResId;
      this.imageResId = imageResId;
      this.messageResId = messageResId;
      this.buttonTextResId = buttonTextResId;
    }

    public int getTitleResId() {
      return titleResId;
    }
    public int getTitleBackgroundResId() {
      return titleBackgroundResId;
    }

    public int getImageResId() {
      return imageResId;
    }

    public int getMessageResId() {
      return messageResId;
    }

    public int getButtonTextResId() {
      return buttonTextResId;
    }
  }

  /**
   * Builds the migration dialog. The blocker argument controls whether back or outside taps can
   * cancel it, while canEscapeBlocker separately hides the close icon. When hsAreaItem is
   * non-null, closing through the icon continues into the queued tutorials.
   */
  private void showMigrationBlocker(boolean blocker, boolean isPaidAgent, HSAreaItem hsAreaItem) {
    View dialogContentView = getLayoutInflater().inflate(com.zenribex.R.layout.dialog_migration, null);
    TextView migrationTextTitleTextView = (TextView) dialogContentView.findViewById(com.zenribex.R.id.migration_text);
    ImageView homesLogoImageView = (ImageView) dialogContentView.findViewById(com.zenribex.R.id.homes_logo);
    TextView migrationTextSubTitleTextView = (TextView) dialogContentView.findViewById(com.zenribex.R.id.migration_sub_text);
    Button homesDownloadButton = (Button) dialogContentView.findViewById(com.zenribex.R.id.homes_migration_button);
    Button signInButton = (Button) dialogContentView.findViewById(com.zenribex.R.id.zenribex_sign_in_button);
    ImageView closeBlocker = dialogContentView.findViewById(com.zenribex.R.id.close_prompt);

    // Picks both the button text and its target: a deep link when the other app is installed, a
    // store URL otherwise.
    boolean isHomesInstalled = ActivityExtensions.isAppInstalled(this, getString(R.string.homes_package_name));

    Typeface outfitLightFont = ResourcesCompat.getFont(this, R.font.outfit_light);

    Boolean isProUser = userManager.getMyUserDetails().delegate().isPaidAgent();
    migrationTextTitleTextView.setTypeface(outfitLightFont);
    migrationTextSubTitleTextView.setTypeface(outfitLightFont);
    homesDownloadButton.setTypeface(outfitLightFont);

    // The sign-in button is shown only to logged-out users; otherwise its visibility comes from
    // the layout.
    if(!userManager.isLoggedIn()) {
      signInButton.setVisibility(View.VISIBLE);
      signInButton.setText(R.string.blocker_sign_in_prompt);
    }

    //Will determine blocker text based on date, if blocker is the standard blocker or the blocker for optional migration
    if(userManager.shouldShowDateBlocker()) {
      // The date blocker title is the optional-migration text, a space, then the redirection date
      // coloured with homes_turmeric.
      migrationTextTitleTextView.setText(new SpannableStringBuilder()
          .append(getResources().getString(R.string.homes_migration_title_optional)).append(" ")
          .append(userManager.getRedirectionDate(), new ForegroundColorSpan(getColor(R.color.homes_turmeric)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE));
    }
    else {
      migrationTextTitleTextView.setText(isProUser ? getResources().getString(R.string.homes_migration_title_pro)
          : getResources().getString(R.string.homes_migration_title));
    }


    String subTitle = getResources().getString(R.string.homes_migration_sub_message);
    String buttonText = isHomesInstalled ? getString(R.string.homes_migration_button_app_installed) : getString(R.string.homes_migration_button_app_not_installed);

    if(!userManager.canEscapeBlocker()) {
      closeBlocker.setVisibility(View.GONE);
    }

    homesDownloadButton.setText(buttonText);
    migrationTextSubTitleTextView.setText(subTitle);


    homesLogoImageView.setImageResource(isProUser ? R.drawable.homes_pro_logo : R.drawable.homes_logo);

    homesDownloadButton.setOnClickListener((button) -> {
      Uri toUri = isHomesInstalled ? buildHomesDeeplinkUrl() : Uri.parse(getResources().getString(R.string.homes_play_store_url));

      Intent browserIntent = new Intent(Intent.ACTION_VIEW, toUri);
      browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(browserIntent);
    });

    // Cancel and dismiss both record the dismiss date through userManager.
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setCancelable(blocker)
        .setOnCancelListener(dialogCancel -> {
          //if user escapes date blocker, update time
          userManager.updateDismissDate();
          dialogCancel.dismiss();
        })
        .setOnDismissListener(dialogDismiss -> {
          userManager.updateDismissDate();
          dialogDismiss.dismiss();
        })
        .setView(dialogContentView)
        .create();

    // The close icon records the dismiss date, closes the dialog, and then starts the tutorial
    // chain when an area was given.
    closeBlocker.setOnClickListener((blockerClose) -> {
      //if user clicks close on date blocker, update time
      userManager.updateDismissDate();
      dialog.dismiss();

      if(hsAreaItem !=null){
        showTutorials(isPaidAgent, hsAreaItem);
      }

    });
    // Sign-in resets the stored dismiss date (the dismiss listener is dropped first so it does not
    // record the date again) and opens the logged-out screen with the Favorite reason.
    // finishAffinity then closes this activity and those below it in the task.
    signInButton.setOnClickListener((signInClick)-> {
      userManager.resetDismissDate();
      dialog.setOnDismissListener(null);
      dialog.dismiss();
      LoggedOutActivity.startLoggedOutActivityForReason(this, LoggedOutActivity.Reason.Favorite);
      finishAffinity();
    });
    // The title feature is requested before show, because window features must be requested before
    // content is added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.show();
  }

  /**
   * Builds the deep link from the homes_deeplink_url resource, adding the user's email as the h
   * query parameter, or an empty value when no email is known.
   */
  private Uri buildHomesDeeplinkUrl() {
    String currentUserEmail = userManager.getMyUserDetails().getEmail() != null? userManager.getMyUserDetails().getEmail(): "";
    String homesDeepLinkUrl = getResources().getString(R.string.homes_deeplink_url);
    getResources().getString(R.string.homes_deeplink_url_dvm);
    Uri homesDeepLink = Uri.parse(homesDeepLinkUrl);
    Uri.Builder builder = homesDeepLink.buildUpon();
    return builder.appendQueryParameter("h", currentUserEmail).build();
  }

  /**
   * Shows one tutorial per call. The front of ftueList is removed and displayed in a
   * non-cancelable dialog, and each button dismisses it and calls this method again, so the chain
   * ends when the list is empty.
   */
  private void showTutorials(boolean isPaidAgent, HSAreaItem hsAreaItem) {
    if(ftueList.isEmpty()) {
      return;
    }

    final Ftue ftue = ftueList.remove(0);

    View dialogLayout = getLayoutInflater().inflate(com.zenribex.R.layout.dialog_ftue, null);
    TextView ftueTitle = (TextView) dialogLayout.findViewById(com.zenribex.R.id.ftueTitle);
    ImageView ftueImage = (ImageView) dialogLayout.findViewById(com.zenribex.R.id.ftueImage);
    TextView ftueMessage = (TextView) dialogLayout.findViewById(com.zenribex.R.id.ftueMessage);
    Button ftueButton1 = (Button) dialogLayout.findViewById(com.zenribex.R.id.ftueButton1);
    Button ftueButton2 = (Button) dialogLayout.findViewById(com.zenribex.R.id.ftueButton2);

    boolean showSecondButton = false;

    SpannableStringBuilder message = new SpannableStringBuilder();
    // The welcome title is formatted with the user's first name and falls back to a generic
    // welcome string when the name is null or empty. Other titles are plain strings.
    String title = ftue.getTitleResId() == R.string.ftue_welcome_title ?
        StringUtil.isNullOrEmpty(userManager.getMyUserDetails().getFirstName()) ? getResources().getString(R.string.splash_title_welcome) :
            getResources().getString(ftue.getTitleResId(),userManager.getMyUserDetails().getFirstName()) :
        getResources().getString(ftue.getTitleResId());

    // The welcome message is formatted with the pro or regular product name, and its image is set
    // here. That is why the image line below skips the welcome entry.
    if(ftue.getMessageResId() == R.string.ftue_welcome_message) {
      String proText = isPaidAgent ? getResources().getString(R.string.pro_product_name) : getResources().getString(R.string.product_name);

      if(isPaidAgent) {
        ftueImage.setImageResource(R.drawable.ic_ftue_pro_01);
      } else {
        ftueImage.setImageResource(R.drawable.ic_ftue_01);
      }
      message.append(getResources().getString(ftue.getMessageResId(), proText));

    } else if(ftue.getMessageResId() == R.string.ftue_snap_message) {
      // The icon replaces the first x character of the message string, so that string must contain
      // an x.
      ImageSpan imageSpan = new ImageSpan(this, R.drawable.ic_ftue_camera);
      String fullCameraString = getString(R.string.ftue_snap_message);
      message.append(fullCameraString);
      message.setSpan(imageSpan, fullCameraString.indexOf("x"), fullCameraString.indexOf("x") + 1, 0);
    } else if(ftue.getMessageResId() == R.string.ftue_search_message) {
      ImageSpan imageSpan = new ImageSpan(this, R.drawable.ic_action_search);
      String fullCameraString = getString(R.string.ftue_search_message);
      message.append(fullCameraString);
      message.setSpan(imageSpan, fullCameraString.indexOf("x"), fullCameraString.indexOf("x") + 1, 0);
      // When the area has rentals, the search tutorial shows two buttons, for sale and for rent,
      // instead of one.
      if(hsAreaItem !=null && hsAreaItem.hasMLSRentals()) {
        showSecondButton = true;
        ftueButton2.setVisibility(View.VISIBLE);
      }
    } else {
      if(ftue.getMessageResId() == R.string.ftue_private_message_message) {
        // The private-message text is formatted with clients for paid agents and friends
        // otherwise.
        message.append(getResources().getString(ftue.getMessageResId(), isPaidAgent ? "clients" : "friends"));
      } else {
      message.append(getResources().getString(ftue.getMessageResId()));
      }
    }

    ftueTitle.setText(title);
    if(ftue.getMessageResId() != R.string.ftue_welcome_message) {
      ftueImage.setImageResource(ftue.getImageResId());
    }
    if(ftue.getTitleResId() == R.string.ftue_seeing_yellow_title && DivergentTargetLogic.isZenribex()) {
      ftueTitle.setTextColor(ContextCompat.getColor(this, R.color.brown_agent_header));
    }
    ftueTitle.setBackgroundResource(ftue.getTitleBackgroundResId());
    // These padding values are in pixels, which is what setPadding takes.
    ftueTitle.setPadding(0, 20, 0, 20);
    ftueMessage.setText(message);

    AlertDialog dialog = new AlertDialog.Builder(this).create();
    // The dialog cannot be cancelled, so the chain advances only through a button.
    dialog.setCancelable(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setView(dialogLayout);

    if(showSecondButton) {
      ftueButton1.setText(R.string.for_sale);

      // Each filter button sends its action to the explore state machine before moving on to the
      // next tutorial.
      ftueButton1.setOnClickListener(v ->  {
        exploreStateMachine
                .getInput()
                .accept(ExploreAction.ForSaleFilterClicked.INSTANCE);
        dialog.dismiss();
        showTutorials(isPaidAgent, hsAreaItem);
      });
      ftueButton2.setOnClickListener(v ->  {
        exploreStateMachine
                .getInput()
                .accept(ExploreAction.ForRentFilterClicked.INSTANCE);
        dialog.dismiss();
        showTutorials(isPaidAgent, hsAreaItem);

      });
    } else {
      ftueButton1.setText(ftue.getButtonTextResId());
      ftueButton1.setOnClickListener(v ->  {
        dialog.dismiss();
        showTutorials(isPaidAgent, hsAreaItem);
      });
    }

    dialog.show();
  }

  /**
   * Runs only for agents who have not finished both prompts. The friend-finder wizard and the
   * zip-code screen each depend on a stored last version compared with the current versionCode,
   * and on their own done flag. Launching either one records the current version.
   */
  public void showFriendFinderWizardOrZipCode(){
    Context appContext = getApplicationContext();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    boolean wasFriendFinderWizardDone = prefs.getBoolean("pref_was_friend_finder_wizard_done", false);
    boolean wasZipCodeDone = prefs.getBoolean("zip_code_done", false);

    if(wasFriendFinderWizardDone && wasZipCodeDone) {
      return;
    }
    // We only launch the friend finder wizard for agents
    if (!userManager.getMyUserDetails().delegate().isAgent()) {
      return;
    }
    try {
      // Compare the last stored version with the current app version code
      int currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
      if (prefs.getInt(PREF_FRIEND_FINDER_WIZARD_LAST_VERSION, DEFAULT_FRIEND_FINDER_WIZARD_LAST_VERSION) < currentVersion && !wasFriendFinderWizardDone) {
        HsFriendFinderActivity.launchFriendFinderWizard(appContext, true);

        prefs.edit()
            .putInt(PREF_FRIEND_FINDER_WIZARD_LAST_VERSION, currentVersion)
            .putBoolean("pref_was_friend_finder_wizard_shown", true)
            .apply();
      }



      // The zip-code screen also requires that preferred areas were never asked for. It then sets
      // zip_code_done, which, together with the wizard flag, makes later calls return at the top.
      if (prefs.getInt("zip_code_last_version", DEFAULT_FRIEND_FINDER_WIZARD_LAST_VERSION) < currentVersion && !wasZipCodeDone
          && userManager.getMyUserDetails().delegate().hasNotBeenAskedForPreferredAreas()) {
        startActivity(new Intent(this, ZipCodesActivity.class));
        prefs.edit()
            .putInt("zip_code_last_version", currentVersion)
            .putBoolean("zip_code_done", true)
            .apply();
      }
    } catch (PackageManager.NameNotFoundException e) {
      Timber.e("Unable to retrieve application version code.");
    }
  }

  /**
   * Hands a saved search from newIntent to an existing explore fragment. The extra is removed so
   * the same search is not applied again on a later navigation.
   */
  public void checkForSavedSearch(FragmentExplore fragmentExplore){
    if(newIntent !=null){
      HsSavedSearch savedSearch = newIntent.getParcelableExtra(FragmentExplore.getSAVED_SEARCH_TAG());
      newIntent.removeExtra(FragmentExplore.getSAVED_SEARCH_TAG());
      if(savedSearch!=null){
        fragmentExplore.newSavedSearch(savedSearch);
      }
    }
  }

  /**
   * Applies promo parameters from newIntent to the explore fragment as new settings, with no
   * search mode.
   */
  public void checkForCarouselDeepLink(FragmentExplore fragmentExplore) {
    HsPromoParams promoParams = newIntent != null ?
        newIntent.getParcelableExtra("PROMO_PARAMS_EXTRA") :
        null;

    if (promoParams != null) {
      fragmentExplore.handleNewSettings(promoParams, null);
    }
  }

  /**
   * Switches an existing explore fragment to the mode stored under ALL_HOMES_TAG and removes the
   * extra so it applies once.
   */
  public void checkForAllHomesMode(FragmentExplore fragmentExplore) {
    if (newIntent != null && newIntent.getSerializableExtra(ALL_HOMES_TAG) != null) {
      MapSearchMode allHomes = (MapSearchMode) newIntent.getSerializableExtra(ALL_HOMES_TAG);
      newIntent.removeExtra(ALL_HOMES_TAG);
      fragmentExplore.handleNewSettings(null, allHomes);
    }
  }

  @Override
  protected void navigateToMainFragment(String tag) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.disallowAddToBackStack();
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
    // If the target tab is already on screen, no transaction is committed. Only pending explore
    // extras are applied, in saved-search, all-homes, promo order.
    if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
      if (fragment instanceof FragmentExplore) {
        FragmentExplore fragmentExplore = (FragmentExplore) fragment;
        checkForSavedSearch(fragmentExplore);
        checkForAllHomesMode(fragmentExplore);
        checkForCarouselDeepLink(fragmentExplore);
      }

      return;
    }
    // The profile, pro and messages fragments are created once and later reused by tag.
    if (tag.equals(USER_FRAG_TAG)) {
      if (fragment == null) {
        ProfileFragment profileFragment = ProfileFragment.getInstance(
            HsPromoParamsKt.promoBuilder(getResources()).build(),
            ImpersonationType.Me,
            userManager.myUserId());
        ft.add(com.zenribex.R.id.tab_content, profileFragment, tag);
      }
    } else if (tag.equals(AGENTS_FRAG_TAG)) {
      if (fragment == null) {

        fragment = new ProTabFragment();
        ft.add(com.zenribex.R.id.tab_content, fragment, tag);
      }
    } else if (tag.equals(MESSAGES_FRAG_TAG)) {
      if (fragment == null) {
        fragment = ConversationListFragment.newInstance();
        ft.add(com.zenribex.R.id.tab_content, fragment, tag);

      }
    } else{
      // Any unrecognised tag falls back to explore, with an error log.
      if (!tag.equals(EXPLORE_FRAG_TAG)) {

        Timber.e("Unknown resource, defaulting to explore");
        tag = EXPLORE_FRAG_TAG;
      }
      HsPromoParams promoParams = newIntent != null ? newIntent.getParcelableExtra("PROMO_PARAMS_EXTRA") : null;
      MapSearchMode allHomes = newIntent != null ? (MapSearchMode) newIntent.getSerializableExtra(ALL_HOMES_TAG) : null;
      // A new explore fragment receives the saved search, which is removed from the intent, plus
      // the all-homes mode and promo params. An existing one gets the all-homes mode if present,
      // otherwise the promo params, never both in one call.
      if (fragment == null && newIntent !=null) {
        HsSavedSearch savedSearch = newIntent.getParcelableExtra(FragmentExplore.getSAVED_SEARCH_TAG());
        newIntent.removeExtra(FragmentExplore.getSAVED_SEARCH_TAG());
        fragment =
            FragmentExplore.newInstance(
                savedSearch,
                allHomes,
                promoParams);
        ft.add(com.zenribex.R.id.tab_content, fragment, tag);
      }  else if (fragment == null) {

        fragment =
            FragmentExplore
                .newInstance(
                    null,
                    allHomes,
                    promoParams);
        ft.add(com.zenribex.R.id.tab_content, fragment, tag);
      }
      else if(newIntent != null && newIntent.getSerializableExtra(ALL_HOMES_TAG) != null && fragment instanceof FragmentExplore) {
        FragmentExplore exploreFragment = (FragmentExplore) fragment;
        exploreFragment.handleNewSettings(null, allHomes);
      }
      else if(newIntent != null && newIntent.getParcelableExtra("PROMO_PARAMS_EXTRA") != null && fragment instanceof FragmentExplore) {
        FragmentExplore exploreFragment = (FragmentExplore) fragment;
        exploreFragment.handleNewSettings((HsPromoParams) newIntent.getParcelableExtra("PROMO_PARAMS_EXTRA"), null);
      }
    }
    // When showDialogIfOffline returns false, the transaction is left uncommitted, so neither a
    // newly created fragment nor the tab switch takes effect.
    if(!showDialogIfOffline()) {
      return;
    }
    // Only fragments already in the manager are shown or hidden; one added in this transaction is
    // not listed yet and appears as added. commitNow applies everything synchronously before
    // returning.
    for (Fragment frag : fm.getFragments()) {
      if (frag.getTag() != null && frag.getTag().equals(tag)) {
        ft.show(frag);
      } else {
        ft.hide(frag);
      }
    }
    ft.commitNow();
  }

  @Override
  protected void onBottomBarItemSelected(int itemId) {
    // Records the chosen tab id in the first intent held in parents.
    if(!parents.isEmpty()) parents.get(0).putExtra(FIRST_FRAGMENT_TAG, itemId);
    tryToNavigateToFragment(navDrawerItemToFragmentTag.get(itemId));
  }

  /**
   * A null tag, from a menu id missing from the map, means nothing happens and false is returned.
   */
  private boolean tryToNavigateToFragment(String fragmentTag) {
    if (fragmentTag != null) {
      navigateToMainFragment(fragmentTag);
      return true;
    }
    return false;
  }

  @Override
  public void onDestroy() {
    disposables.dispose();
    super.onDestroy();
  }

  /**
   * Code 1991 is first passed to appUpdateRequester. Codes 1991, 2 and 800 then continue to the
   * review prompt, and any other code returns early.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only these request codes lead to a review prompt
    if (requestCode == AppUpdateRequester.REQUEST_CODE) {
      appUpdateRequester.onActivityResult(requestCode, resultCode);
    } else if (requestCode != 2 && requestCode != 800) {
      return;
    }
    reviewRequester.promptReviewIfAppropriate(this);
  }

  public static Intent getIntent(final Context appContext) {
    // Passing zero sets no intent flags.
    return getIntent(appContext, 0);
  }

  public static Intent getIntent(final Context appContext, int intentFlags) {
    return new Intent(appContext, MainActivity.class).setFlags(intentFlags);
  }

  @Subscribe
  public void onSetMainFragment(SetMainFragmentEvent event) {
    final Fragment fragment = event.getFragment();
    if (fragment != null) {
      setMainFragment(fragment);
    } else {
      popFragmentStack();
    }
  }

  @Subscribe
  public void onFailure(Failure failure) {
  }

  @Override
  public boolean handleUp() {
    return true;
  }

  /**
   * Intent that opens the Me tab.
   */
  public static Intent getMeTabIntent(final Context context) {
    return new Intent(context, MainActivity.class).putExtra(MainActivity.FIRST_FRAGMENT_TAG, R.id.me);
  }

  public static Intent getProTabIntent(final Context context) {
    return new Intent(context, MainActivity.class).putExtra(FIRST_FRAGMENT_TAG, com.zenribex.R.id.agents);
  }

  /**
   * The explore tab reads this mode from ALL_HOMES_TAG when it builds or updates its fragment.
   */
  public static Intent getAllHomesIntent(final Context context) {
    return getIntent(context).putExtra(ALL_HOMES_TAG, MapSearchMode.ALL_HOMES);
  }
}
