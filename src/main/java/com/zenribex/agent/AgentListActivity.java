/*
 * Hosts one agent-list fragment picked by an int intent extra (office agents, favorites or
 * recently viewed) and titles the toolbar to match. onCreate sets the layout and toolbar before
 * loadAgents, because loadAgents writes the title to the support action bar. The whole extras
 * bundle is passed to the chosen fragment's newInstance, so keys such as the office id reach it
 * unchanged.
 */
package com.zenribex.agent;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.zenribex.R;
import com.zenribex.agent.fragment.AbstractAgentsListFragment;
import com.zenribex.agent.fragment.FavoriteAgentsListFragment;
import com.zenribex.agent.fragment.OfficeAgentsListFragment;
import com.zenribex.friends.RecentlyViewedAgentsListFragment;

@dagger.hilt.android.AndroidEntryPoint(com.zenribex.core.activity.HsActivity.class)
public class AgentListActivity extends Hilt_AgentListActivity {
	private static final String LOG_TAG = "AgentListActivity";

    /**
     * Int extra holding one of the list constants below.
     */
    public static final String ARG_AGENT_LIST_TYPE = "agentListType";
	public static final String ARG_MLS_OFFICE_ID = "mlsOfficeId";
	public static final String CONVERSATIONS_LIST = "conversations_list";
	public static final String MESSAGES = "messages";

	public static final int ARG_LIST_FAVORITE_AGENTS = 1;
    public static final int ARG_LIST_RECENTLY_VIEWED_AGENTS = 2;

    public static final int ARG_LIST_OFFICE_ALL = 3;
    
	/**
	 * Used when the type extra is absent; it falls to the default branch, so no list is loaded.
	 */
	public static final int ARG_LIST_UNKNOWN = -1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(LOG_TAG, "onCreate");
		setContentView(R.layout.activity_generic_single_fragment);
        Toolbar toolbar = findViewById(R.id.zenribex_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs after setSupportActionBar, because every branch of loadAgents sets the title on
        // that bar.
        loadAgents();

	}

    private void loadAgents() {
        // With no extras nothing is loaded and the screen shows only the toolbar.
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            AbstractAgentsListFragment agentsListFragment;
            // For example, agentListType = 3 creates an OfficeAgentsListFragment titled with the
            // all-agents string.
            switch (args.getInt(ARG_AGENT_LIST_TYPE, ARG_LIST_UNKNOWN)) {
                case ARG_LIST_OFFICE_ALL:
                    agentsListFragment = OfficeAgentsListFragment.newInstance(args);
                    getSupportActionBar().setTitle(com.zenribex.citysnap.R.string.agents_title_all_agents);
                    break;
                case ARG_LIST_FAVORITE_AGENTS:
                    agentsListFragment = FavoriteAgentsListFragment.newInstance(args);
                    getSupportActionBar().setTitle(com.zenribex.citysnap.R.string.agents_title_favorite_list);
                    break;
                case ARG_LIST_RECENTLY_VIEWED_AGENTS:
                    agentsListFragment = RecentlyViewedAgentsListFragment.newInstance(args);
					getSupportActionBar().setTitle("Recently Viewed Agents");
                    break;
                default:
                    // For an unknown type the method logs a warning and returns before
                    // setInitialMainFragment, so no fragment is added.
                    Log.w(LOG_TAG, "Attempting to load invalid agent list");
                    return;
            }
            // Reached only for the three known list types, each of which assigns the fragment.
            setInitialMainFragment(agentsListFragment);
        }
    }
}
