/*
 * Shows one agent's listings on a map. The screen takes three Intent extras: the title, the agent
 * id and an optional area outline. onCreate sets up the toolbar and starts an agentMapDots request
 * for the agent. Once the request succeeds, its dots, its properties and the outline go to the
 * AgentMapFragment that fills the screen. If it fails, the toolbar subtitle shows the failure.
 * onDestroy disposes the request, so a late answer can't reach a destroyed activity.
 */
package com.zenribex.agent;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.zenribex.R;
import com.zenribex.agent.fragment.AgentMapFragment;
import com.zenribex.core.activity.HsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * An agent's listings on the map with their placards, titled e.g. "Dana Reyes Listings", with an
 * area outline (an encoded polyline, or several joined by '$').
 */
@dagger.hilt.android.AndroidEntryPoint(HsActivity.class)
public class ListingsMapActivity extends Hilt_ListingsMapActivity {
  public static final String EXTRA_TITLE = "ListingsMapActivity.title";
  public static final String EXTRA_AGENT_ID = "ListingsMapActivity.agent_id";
  public static final String EXTRA_POLYGON = "ListingsMapActivity.polygon";

  private Disposable loading;

  @Override
  public boolean layoutMainMenu() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_single_fragment);
    setSupportActionBar((Toolbar) findViewById(R.id.zenribex_toolbar));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    // The outline is read before subscribing and is captured by the success lambda.
    String polygon = getIntent().getStringExtra(EXTRA_POLYGON);
    // observeOn moves both callbacks to the main thread, because they change the fragments and the
    // action bar.
    loading = apiFacade.agentMapDots(getIntent().getStringExtra(EXTRA_AGENT_ID))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(m -> setInitialMainFragment(AgentMapFragment.newInstance(m.getDots(), true, 0, m.getProperties(), polygon)),
            e -> getSupportActionBar().setSubtitle(com.zenribex.citysnap.R.string.agents_load_failed));
  }

  @Override
  protected void onDestroy() {
    // Disposing drops any answer still pending, so neither callback runs after the activity is
    // gone.
    loading.dispose();
    super.onDestroy();
  }
}
