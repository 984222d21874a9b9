/*
 * Robolectric tests of the jobs MainActivity runs at start: first-run tutorial dialogs, the
 * migration blocker, the screen-takeover ad, update and rating prompts, agent onboarding screens
 * and bus events. Each test starts the test server and signs in a user whose data picks the path,
 * then starts MainActivity through Launch. click taps a view of the dialog on screen and returns
 * the texts of the dialog that follows. set swaps fields through reflection so Play Core test
 * classes and a counting manager take the place of the activity's own. tutorialsSeen turns every
 * tutorial flag off for tests that look past the tutorials, and tearDown stops the server after
 * each test.
 */
package com.zenribex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.ads.popupAdUnits.views.PopupAdUnitActivity;
import com.zenribex.agent.ZipCodesActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.event.SetMainFragmentEvent;
import com.zenribex.explore.model.MapSearchMode;
import com.zenribex.friends.HsFriendFinderActivity;
import com.zenribex.user.LoggedOutActivity;
import com.zenribex.user.UserManager;
import com.zenribex.user.api.model.HsUserDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityJobsTest {
  private final Launch app = new Launch();
  /**
   * Key in the session preferences for a dismissed migration prompt; the tests check only whether
   * it is there, never its value.
   */
  private static final String DISMISS_DATE = "migration_dismiss_date";

  /**
   * Returns the bottom activity of Launch's stack, because other screens such as dialogs' targets
   * or ads may open above it.
   */
  private MainActivity start(String user, String extras) throws Exception {
    app.startServer("stubs/data");
    app.signIn(user);
    app.start(Launch.intent(MainActivity.class, extras));
    return (MainActivity) app.stack.get(0).get();
  }

  @After
  public void tearDown() {
    // The null guard keeps tearDown from throwing when a test ends before a server was started.
    if (app.server != null) app.server.stop();
  }

  /** Clicks a view of the dialog showing, returns the next dialog's texts. */
  private List<String> click(int id) {
    // Callers use this only while a dialog shows; with none, findViewById would be called on null.
    Launch.Dialogs.showing().findViewById(id).performClick();
    app.settle();
    // An empty list means no dialog followed the tap, which is how the last tutorial step is
    // checked.
    return Launch.Dialogs.showing() == null ? new ArrayList<>() : app.texts();
  }

  private static void set(Object target, String field, Object value) throws Exception {
    // getDeclaredField searches only the runtime class, not its superclasses, so the field must be
    // declared there; setAccessible lets private fields be set.
    Field f = target.getClass().getDeclaredField(field);
    f.setAccessible(true);
    f.set(target, value);
  }

  @Test
  public void firstAreaQueuesTheTutorialsOnceAndForRentReachesTheStateMachine() throws Exception {
    // u1 has every tutorial pending, so five dialogs follow the welcome, and the last one offers
    // sale and rent.
    MainActivity main = start("u1", "{}");
    assertTrue(app.texts().contains("Welcome, Dana!"));
    assertTrue(click(R.id.ftueButton1).contains("Seeing yellow?"));
    assertTrue(click(R.id.ftueButton1).contains("Private messages"));
    assertTrue(click(R.id.ftueButton1).contains("Get snapping"));
    List<String> search = click(R.id.ftueButton1);
    assertTrue(search.contains("Search, sort and filter"));
    assertTrue(search.contains("For sale") && search.contains("For rent"));
    // The second button on the search tutorial ends the run with no dialog after it and leaves the
    // explore mode at FOR_RENT.
    assertTrue(click(R.id.ftueButton2).isEmpty());
    // blockingFirst reads the state machine's current state without waiting for a change.
    assertEquals(MapSearchMode.FOR_RENT, main.exploreStateMachine.getState().blockingFirst().getMode());

    // After a restart no tutorial shows, so the flags were kept, and the takeover ad opens
    // instead.
    main.finish();
    app.settle();
    app.start(Launch.intent(MainActivity.class, "{}"));
    assertNull(Launch.Dialogs.showing());
    assertTrue(app.top() instanceof PopupAdUnitActivity);
  }

  @Test
  public void tutorialsFollowTheUserAndTheArea() throws Exception {
    start("u2", "{}");
    assertTrue(app.texts().contains("Welcome, Sam!"));
    // u2 skips two tutorials: the welcome leads straight to the snap tutorial.
    assertTrue(click(R.id.ftueButton1).contains("Get snapping"));
    List<String> search = click(R.id.ftueButton1);
    assertTrue(search.contains("Search, sort and filter"));
    // For this user the search tutorial hides its second button, so no sale or rent choice is
    // offered.
    assertEquals(View.GONE, Launch.Dialogs.showing().findViewById(R.id.ftueButton2).getVisibility());
  }

  @Test
  public void migrationBlockerOpensTheStoreOrTheAppAndCloseLeadsOnToTheTutorials() throws Exception {
    MainActivity main = start("u4", "{}");
    List<String> texts = app.texts();
    assertTrue(texts.contains("We are moving to the Homes app on March 1, 2027"));
    assertTrue(texts.contains("Download Homes"));
    // Without the other app installed, the button opens its store page.
    Launch.Dialogs.showing().findViewById(R.id.homes_migration_button).performClick();
    assertEquals("https://play.google.com/store/apps/details?id=com.zenribex.homes",
        shadowOf(main).getNextStartedActivity().getData().toString());
    // Closing the blocker stores the dismiss date and lets the welcome tutorial follow.
    assertTrue(click(R.id.close_prompt).contains("Welcome, Maya!"));
    assertTrue(session().contains(DISMISS_DATE));

    // Removing the date and installing the package lets the blocker show again on resume, now
    // offering to open the app.
    session().edit().remove(DISMISS_DATE).commit();
    PackageInfo homes = new PackageInfo();
    homes.packageName = "com.zenribex.homes";
    shadowOf(main.getPackageManager()).installPackage(homes);
    app.stack.get(0).pause().resume();
    // Idling runs the work that resume queued before the dialog texts are read.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertTrue(app.texts().contains("Open Homes"));
    Launch.Dialogs.showing().findViewById(R.id.homes_migration_button).performClick();
    // With the package installed, the button opens a deep link whose h parameter is the user's
    // URL-encoded address (%40 for @).
    assertEquals("zenribexhomes://migrate?h=maya.chen%40example.com",
        shadowOf(main).getNextStartedActivity().getData().toString());
  }

  @Test
  public void blockerTheUserMayNotEscapeHasNoClose() throws Exception {
    start("u5", "{}");
    assertTrue(app.texts().contains("CitySnap now lives in the Homes app"));
    // A blocker the user may not escape hides both close and sign-in, and back leaves it showing.
    assertEquals(View.GONE, Launch.Dialogs.showing().findViewById(R.id.close_prompt).getVisibility());
    assertEquals(View.GONE, Launch.Dialogs.showing().findViewById(R.id.zenribex_sign_in_button).getVisibility());
    Launch.Dialogs.showing().onBackPressed();
    assertTrue(Launch.Dialogs.showing() != null);
  }

  /** Signed-out users get no details from UserManager, so the test gives them a migration. */
  @Test
  public void signInFromTheBlockerResetsTheDismissDateAndOpensLoggedOut() throws Exception {
    app.startServer("stubs/data");
    // The date is set first so the test can see that signing in removes it.
    session().edit().putLong(DISMISS_DATE, 1L).commit();
    // The activity is only created, so user details can be set before start and resume run the
    // jobs.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
    set(controller.get().userManager, "myUserDetails",
        new Gson().fromJson("{\"migration\": {\"blocker\": true, \"canEscape\": true}}", HsUserDetails.class));
    // The controller goes onto Launch's stack by hand, so settle, texts and top see it.
    app.stack.add(controller.start().resume().visible());
    app.settle();
    assertEquals(View.VISIBLE, Launch.Dialogs.showing().findViewById(R.id.zenribex_sign_in_button).getVisibility());
    click(R.id.zenribex_sign_in_button);
    assertFalse(session().contains(DISMISS_DATE));
    // Signing in from the blocker clears the dismiss date and brings LoggedOutActivity to the top.
    assertTrue(app.top() instanceof LoggedOutActivity);
  }

  private static android.content.SharedPreferences session() {
    return Launch.app().getSharedPreferences(APIFacade.SESSION_PREFS, Context.MODE_PRIVATE);
  }

  /**
   * commit writes synchronously, so all six flags are false before the activity first reads the
   * Brand preferences.
   */
  private static void tutorialsSeen() {
    android.content.SharedPreferences.Editor brand = Launch.app().getSharedPreferences("Brand", Context.MODE_PRIVATE).edit();
    for (String key : new String[] {MainActivity.SHOULD_SHOW_WELCOME, MainActivity.SHOULD_SHOW_SEEING_YELLOW,
        MainActivity.SHOULD_SHOW_PRIVATE_MESSAGES_TUTORIAL, MainActivity.SHOULD_SHOW_SNAP_TUTORIAL,
        MainActivity.SHOULD_SHOW_RENTAL_SALE_TUTORIAL, MainActivity.SHOULD_SHOW_SEARCH_TUTORIAL}) {
      brand.putBoolean(key, false);
    }
    brand.commit();
  }

  @Test
  public void withNoTutorialTheFirstScreenTakeoverAdOpens() throws Exception {
    tutorialsSeen();
    start("u2", "{}");
    // With every tutorial flag off, the takeover ad is the first screen over MainActivity.
    assertTrue(app.top() instanceof PopupAdUnitActivity);
    assertTrue(app.texts().contains("Open house weekend"));
  }

  @Test
  public void anAdAnswerAfterDestroyOpensNothing() throws Exception {
    tutorialsSeen();
    app.startServer("stubs/data");
    app.signIn("u2");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
    // This call comes before the io scheduler is swapped, so only the work scheduled after it
    // waits for the TestScheduler.
    controller.get().userManager.getMyUserDetails();
    TestScheduler io = new TestScheduler();
    // From here on, Schedulers.io() returns the TestScheduler, and its work runs only when
    // triggerActions is called.
    RxJavaPlugins.setIoSchedulerHandler(s -> io);
    controller.start().resume().visible();
    // The first trigger runs the io work queued by start and resume, and idling delivers its
    // main-thread results.
    io.triggerActions();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    controller.pause().stop().destroy();
    // The work left after destroy runs now, and the assertion shows that its answer starts no
    // activity.
    io.triggerActions();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertNull(shadowOf(Launch.app()).getNextStartedActivity());
  }

  /** The Play Store's part is FakeAppUpdateManager's. */
  @Test
  public void downloadedUpdateAsksForRestartAndCancelShowsTheToast() throws Exception {
    MainActivity main = start("u2", "{}");
    // FakeAppUpdateManager stands in for the update service and exposes its dialog and splash
    // screen states.
    FakeAppUpdateManager play = new FakeAppUpdateManager(main);
    set(main.appUpdateRequester, "appUpdateManager", play);
    play.setUpdateAvailable(945);
    // The update check is started by hand on the activity after the manager is swapped in.
    main.appUpdateRequester.startCheckUpdate(main);
    app.settle();
    assertTrue(play.isConfirmationDialogVisible());
    play.userAcceptsUpdate();
    play.downloadStarts();
    play.downloadCompletes();
    app.settle();
    // The snackbar's action view is the restart button shown once the download completes.
    View restart = main.findViewById(com.google.android.material.R.id.snackbar_action);
    assertTrue(com.zenribex.Screens.texts(main.getWindow().getDecorView()).contains("An update has just been downloaded."));
    restart.performClick();
    assertTrue(play.isInstallSplashScreenVisible());

    // A cancelled result for request code 1991 shows the toast.
    main.onActivityResult(1991, Activity.RESULT_CANCELED, null);
    assertEquals("Update cancelled. You can update the app later from the Play Store.", ShadowToast.getTextOfLatestToast());
  }

  /**
   * Counts launchReviewFlow calls and then hands each call to FakeReviewManager, so the flow still
   * completes.
   */
  static class CountingReviewManager extends FakeReviewManager {
    int launches;

    CountingReviewManager(Context context) {
      super(context);
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
      launches++;
      return super.launchReviewFlow(activity, info);
    }
  }

  @Test
  public void reviewIsAskedForAfterResults1991And2And800Only() throws Exception {
    tutorialsSeen();
    MainActivity main = start("u2", "{}");
    CountingReviewManager review = new CountingReviewManager(main);
    set(main.reviewRequester, "reviewManager", review);
    // Four results are sent and exactly three launches are expected, so one of these codes must
    // not start the flow.
    for (int code : new int[] {1991, 2, 800, 5}) {
      main.onActivityResult(code, Activity.RESULT_OK, null);
    }
    // settle lets the asynchronous steps finish before the launches are counted.
    app.settle();
    assertEquals(3, review.launches);
  }

  @Test
  public void agentsGetTheFriendFinderWizardAndZipCodesOncePerVersion() throws Exception {
    start("u1", "{}");
    List<Class<?>> opened = new ArrayList<>();
    // Every activity on Launch's stack is collected, since the two onboarding screens open above
    // MainActivity.
    for (ActivityController<?> c : app.stack) opened.add(c.get().getClass());
    assertTrue(opened.contains(HsFriendFinderActivity.class));
    assertTrue(opened.contains(ZipCodesActivity.class));
    // zip_code_done in the default preferences marks that the zip-code step ran.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(Launch.app()).getBoolean("zip_code_done", false));

    MainActivity main = (MainActivity) app.stack.get(0).get();
    // A second call starts nothing once the flag is set.
    main.showFriendFinderWizardOrZipCode();
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  @Test
  public void nonAgentsGetNeither() throws Exception {
    tutorialsSeen();
    start("u2", "{}");
    for (ActivityController<?> c : app.stack) {
      assertFalse(c.get() instanceof HsFriendFinderActivity || c.get() instanceof ZipCodesActivity);
    }
  }

  /**
   * Public and static with the default constructor, so the fragment manager can create it again.
   */
  public static class Shown extends Fragment {
  }

  @Test
  public void alertSentDialogAndSetMainFragmentEvents() throws Exception {
    // The extras JSON asks MainActivity to show the alert-sent dialog at start.
    MainActivity main = start("u2", "{\"showAlertSentDialog\": true}");
    List<String> dialogs = new ArrayList<>();
    // ShadowDialog keeps every dialog shown, so this finds the alert even if another dialog opened
    // later.
    for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
      dialogs.addAll(com.zenribex.Screens.texts(d.getWindow().getDecorView()));
    }
    assertTrue(dialogs.contains("Alert sent"));
    Shown shown = new Shown();
    // A SetMainFragmentEvent with a fragment adds it as the main fragment, and one with null
    // removes it.
    main.bus.post(new SetMainFragmentEvent(shown));
    app.settle();
    assertTrue(shown.isAdded());
    main.bus.post(new SetMainFragmentEvent(null));
    app.settle();
    assertFalse(shown.isAdded());
  }
}
