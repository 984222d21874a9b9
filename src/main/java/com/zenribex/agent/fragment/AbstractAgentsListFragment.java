/*
 * Lists agents from the server, one row per agent, or a line saying there are none. Each subclass
 * supplies loadAgents, and onViewCreated subscribes to it with the fragment's arguments. On
 * success it adds one row per agent and shows the empty line only for an empty list. On failure
 * the same line shows the failure text instead. The subscription is disposed in onDestroyView.
 * Subclasses build their instances through withArgs, so the arguments are in place before the view
 * is created.
 */
package com.zenribex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.user.api.model.HsUserDetailsDelegate;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** A list of agents from the server, one row per agent, or a line saying there are none. */
public abstract class AbstractAgentsListFragment extends HsFragment {
  private Disposable loading;

  /** The agents this list shows, read with the screen's arguments. */
  protected abstract Observable<List<HsUserDetailsDelegate>> loadAgents(APIFacade api, Bundle args);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_agents_list, container, false);
  }

  @Override
  public void onViewCreated(View root, Bundle savedInstanceState) {
    super.onViewCreated(root, savedInstanceState);
    LinearLayout list = root.findViewById(R.id.agents_list);
    TextView empty = root.findViewById(R.id.agents_empty);
    // Missing arguments become an empty Bundle, so loadAgents never receives null.
    loading = loadAgents(apiFacade, getArguments() == null ? new Bundle() : getArguments())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(agents -> {
          for (HsUserDetailsDelegate agent : agents) {
            // Each row is inflated against the list with attachToRoot false, so it gets the list's
            // layout params but is added explicitly on the next lines.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.row_agent, list, false);
            row.setText(agent.getFullName());
            list.addView(row);
          }
          // The text is cleared when agents exist, so only the visibility decides what shows.
          empty.setText(agents.isEmpty() ? getString(com.zenribex.citysnap.R.string.agents_none) : null);
          empty.setVisibility(agents.isEmpty() ? View.VISIBLE : View.GONE);
        }, e -> {
          empty.setText(com.zenribex.citysnap.R.string.agents_load_failed);
          empty.setVisibility(View.VISIBLE);
        });
  }

  @Override
  public void onDestroyView() {
    // loading stays null if onViewCreated never ran for this view.
    if (loading != null) loading.dispose();
    super.onDestroyView();
  }

  /** The arguments given, as a fragment's arguments. */
  protected static <F extends AbstractAgentsListFragment> F withArgs(F fragment, Bundle args) {
    fragment.setArguments(args);
    return fragment;
  }
}
