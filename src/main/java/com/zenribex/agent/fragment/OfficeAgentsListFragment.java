/*
 * Lists the agents of one MLS office. The office id is read from the arguments under
 * AgentListActivity.ARG_MLS_OFFICE_ID and passed to the officeAgents request.
 */
package com.zenribex.agent.fragment;

import android.os.Bundle;

import com.zenribex.agent.AgentListActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import java.util.List;

import io.reactivex.Observable;

/** The agents of an MLS office (AgentListActivity.ARG_MLS_OFFICE_ID). */
public class OfficeAgentsListFragment extends AbstractAgentsListFragment {
  public static OfficeAgentsListFragment newInstance(Bundle args) {
    return withArgs(new OfficeAgentsListFragment(), args);
  }

  @Override
  protected Observable<List<HsUserDetailsDelegate>> loadAgents(APIFacade api, Bundle args) {
    // A missing office id is sent as an empty string rather than null.
    return api.officeAgents(args.getString(AgentListActivity.ARG_MLS_OFFICE_ID, ""));
  }
}
