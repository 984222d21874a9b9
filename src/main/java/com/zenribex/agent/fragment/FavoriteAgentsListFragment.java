/*
 * Lists the signed-in user's favourite agents. It fills in the base list's loadAgents with the
 * favoriteAgents request. That request ignores the arguments passed with newInstance.
 */
package com.zenribex.agent.fragment;

import android.os.Bundle;

import com.zenribex.core.api.APIFacade;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import java.util.List;

import io.reactivex.Observable;

/** The agents the signed-in user marked as favourites. */
public class FavoriteAgentsListFragment extends AbstractAgentsListFragment {
  public static FavoriteAgentsListFragment newInstance(Bundle args) {
    return withArgs(new FavoriteAgentsListFragment(), args);
  }

  @Override
  protected Observable<List<HsUserDetailsDelegate>> loadAgents(APIFacade api, Bundle args) {
    return api.favoriteAgents();
  }
}
