/*
 * Fills the shared agents list with the API's recently viewed agents. newInstance attaches its
 * arguments through withArgs.
 */
package com.zenribex.friends;

import android.os.Bundle;

import com.zenribex.agent.fragment.AbstractAgentsListFragment;
import com.zenribex.core.api.APIFacade;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import java.util.List;

import io.reactivex.Observable;

/** The agents whose profiles the signed-in user viewed, the latest first. */
public class RecentlyViewedAgentsListFragment extends AbstractAgentsListFragment {
  public static RecentlyViewedAgentsListFragment newInstance(Bundle args) {
    return withArgs(new RecentlyViewedAgentsListFragment(), args);
  }

  @Override
  protected Observable<List<HsUserDetailsDelegate>> loadAgents(APIFacade api, Bundle args) {
    return api.recentlyViewedAgents();
  }
}
