package com.zenribex.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenribex.core.CanHandleUp;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.friends.fragment.BoostYourBrandFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds the user's friends and clients; in wizard mode it leads on through the agent's first steps
 * (find friends, broadcast your brand, engage your network). Its extras are the steps' arguments
 * (wizard mode, find-clients mode); with BROADCAST_EXTRA it opens on the broadcast step. It keeps
 * which channels the brand was broadcast on.
 */
public class HsFriendFinderActivity extends HsSingleFragmentActivity implements BoostYourBrandFragment.BrandBroadcastListener {
  public static final String WIZARD_MODE_EXTRA = "wizard_mode";
  /** Boolean extra: open on the broadcast step. */
  public static final String BROADCAST_EXTRA = "broadcast_your_brand";
  private static final String STATE_BROADCAST = "brand_broadcast";

  private final Set<Integer> brandBroadcast = new HashSet<>();

  public static void launchFriendFinderWizard(Context context, boolean wizardMode) {
    context.startActivity(new Intent(context, HsFriendFinderActivity.class)
        .putExtra(WIZARD_MODE_EXTRA, wizardMode)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  public static boolean isWizardMode(Bundle args) {
    return args != null && args.getBoolean(WIZARD_MODE_EXTRA, false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setDisplayHomeAsUpEnabled(true);
    if (savedInstanceState != null) {
      for (int type : savedInstanceState.getIntArray(STATE_BROADCAST)) {
        brandBroadcast.add(type);
      }
    } else {
      setInitialMainFragment(args().getBoolean(BROADCAST_EXTRA, false) ? broadcastStep() : FriendFinderFragment.newInstance(args()));
    }
  }

  private Bundle args() {
    return getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
  }

  private Fragment broadcastStep() {
    Fragment fragment = new BoostYourBrandFragment();
    fragment.setArguments(args());
    return fragment;
  }

  /** The wizard's next step after finding friends. */
  public void showBroadcastStep() {
    setMainFragment(broadcastStep());
  }

  @Override
  public boolean handleUp() {
    Fragment fragment = getMainFragment();
    return fragment instanceof CanHandleUp && ((CanHandleUp) fragment).handleUp();
  }

  @Override
  public void onBrandBroadcast(int type) {
    brandBroadcast.add(type);
  }

  @Override
  public boolean isBrandBroadcast(int type) {
    return brandBroadcast.contains(type);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    int[] types = new int[brandBroadcast.size()];
    int i = 0;
    for (int type : brandBroadcast) {
      types[i++] = type;
    }
    outState.putIntArray(STATE_BROADCAST, types);
  }
}
