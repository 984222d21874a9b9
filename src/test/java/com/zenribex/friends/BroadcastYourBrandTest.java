/*
 * Drives the broadcast_your_brand screen of HsFriendFinderActivity for signed-in user u1 and
 * checks the Intent each share channel starts. open() builds the activity through an
 * ActivityController so that tests can later pause and resume it. After resuming, each channel
 * that was used carries an end drawable, which ticked() reads. Started Intents are taken from the
 * application shadow in the order they were started.
 */
package com.zenribex.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.zenribex.Launch;
import com.zenribex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BroadcastYourBrandTest {
  private static final String URL = "https://www.citysnap.example/real-estate-agents/dana-reyes";
  private final Launch app = new Launch();
  private ActivityController<HsFriendFinderActivity> controller;

  @Before
  public void setUp() throws Exception {
    app.startServer("stubs/data");
    app.signIn("u1");
  }

  private HsFriendFinderActivity open() throws Exception {
    // The extras JSON turns on broadcast_your_brand. settle() lets loading finish before the test
    // reads any views.
    controller = Robolectric.buildActivity(HsFriendFinderActivity.class, Launch.intent(HsFriendFinderActivity.class, "{\"broadcast_your_brand\": true}")).setup();
    app.settle();
    return controller.get();
  }

  private boolean ticked(HsFriendFinderActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getCompoundDrawables()[2] != null;
  }

  @Test
  public void share_opensTheChooserWithTheAgentPage_andTicksTheChannel() throws Exception {
    HsFriendFinderActivity activity = open();
    // Without the Twitter package installed, the twitter row is hidden.
    assertEquals(View.GONE, activity.findViewById(R.id.twitter).getVisibility());
    activity.findViewById(R.id.share).performClick();
    Intent chooser = shadowOf(Launch.app()).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    // The share text ends with a blank line followed by the agent page URL.
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n \n" + URL));
    assertEquals("Check me out on CitySnap", send.getStringExtra(Intent.EXTRA_SUBJECT));

    // Pausing and resuming mimics returning from the chooser. Only after that is the share row
    // ticked, and no other channel is.
    controller.pause().resume();
    assertTrue(ticked(activity, R.id.share));
    assertTrue(!ticked(activity, R.id.facebook));
  }

  @Test
  public void twitter_onlyWhenInstalled_sendsTheText() throws Exception {
    PackageInfo twitter = new PackageInfo();
    twitter.packageName = "com.twitter.android";
    // Registering com.twitter.android with the package manager shadow is what makes the twitter
    // row usable.
    shadowOf(Launch.app().getPackageManager()).installPackage(twitter);
    HsFriendFinderActivity activity = open();
    activity.findViewById(R.id.twitter).performClick();
    Intent tweet = shadowOf(Launch.app()).getNextStartedActivity();
    assertEquals("Find your next home with me: " + URL, tweet.getStringExtra(Intent.EXTRA_TEXT));
    controller.pause().resume();
    assertTrue(ticked(activity, R.id.twitter));
  }

  @Test
  public void facebook_opensTheShareDialog_doneFinishes() throws Exception {
    HsFriendFinderActivity activity = open();
    activity.findViewById(R.id.facebook).performClick();
    Intent share = shadowOf(Launch.app()).getNextStartedActivity();
    assertNotNull(share);
    assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());

    // On this screen the wizard's next item acts as done and finishes the activity.
    shadowOf(activity).clickMenuItem(com.zenribex.citysnap.R.id.menu_wizard_next);
    assertTrue(activity.isFinishing());
  }
}
