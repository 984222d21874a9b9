/*
 * Shows every MLS grouped under state headers, with an optional Nearby section first, and starts
 * the agent claim or signup flow when an MLS is tapped. onCreate parses the arguments.
 * onViewCreated then either fetches the full list directly or, when no nearby list was supplied,
 * first asks for the device location. MlsListEvent responses arrive in onMlsListEvent, which fills
 * nearbyMlss on the first pass and builds the adapter on the second. The search view then filters
 * that adapter as text changes.
 */
package com.zenribex.mls;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.zenribex.R;
import com.zenribex.agent.FindAgentAccountActivity;
import com.zenribex.agent.view.MLSRowView;
import com.zenribex.centralAuth.agentSignup.AgentSignupActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.cycle.util.LocationUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

@dagger.hilt.android.AndroidEntryPoint(com.zenribex.core.fragment.HsFragment.class)
public class MlsListAllFragment extends Hilt_MlsListAllFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
	private static final String LOG_TAG =MlsListAllFragment.class.getSimpleName();
	private static final String NEARBY_LIST_SECTION = "Nearby";

	/**
	 * Null means the nearby section is not settled yet, and onMlsListEvent uses that to decide
	 * whether an event holds the nearby list or the full list. Once settled it is set to an empty
	 * list rather than left null.
	 */
	private List<HsMlsItem> nearbyMlss;
	/**
	 * Stays null until the full list arrives, so onQueryTextChange ignores typing before then.
	 */
	private HsMlsItemAdapter adapter;
	@Inject
	APIFacade apiFacade;
	private ListView mListView;

	/**
	 * The screen (and its args) the user may be returned to after an onboarding callback
	 * workflow. Both are read from the arguments and passed on when an MLS is selected.
	 */
	private Class<? extends Activity> callbackActivity = null;
	private Bundle callbackArgs = null;
	private boolean fromOnboarding = false;

	public static MlsListAllFragment newInstance(Bundle bundle) {
		MlsListAllFragment fragment = new MlsListAllFragment();
		// An empty Bundle is substituted so that parseArgs always gets non-null arguments. The
		// keys it finds are those set by MlsListAllActivity.getIntent or by an onboarding caller.
		fragment.setArguments(bundle == null ? new Bundle() : bundle);
		return fragment;
	}

	private View spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Arguments must be read here, before onViewCreated, because that method branches on
		// whether nearbyMlss was supplied.
		parseArgs();
	}

	private void parseArgs() {
		logTag = LOG_TAG;
		Bundle args = getArguments();
		if (args != null) {
			// Initialize the list with the "nearby" MLSs.
			//noinspection unchecked
			nearbyMlss = (List<HsMlsItem>) args.getSerializable(MlsListAllActivity.ARG_NEARBY_MLS_LIST);

			// When the user is done onboarding and wants to go back to the screen
			// they came from, we need to know WHICH screen that was.
			callbackActivity = (Class<? extends Activity>) args.getSerializable("onboarding_callback_activity");

			// And the args to pass back to that activity.
			callbackArgs = args.getBundle("onboarding_callback_args");

			// Defaults to false when the key is absent. It is forwarded unchanged to
			// FindAgentAccountActivity when an MLS is selected.
			fromOnboarding = args.getBoolean("FromOnboarding", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View contentView = inflater.inflate(R.layout.fragment_mls_list_all, container, false);

		mListView = contentView.findViewById(R.id.fragmentMlsListAllListView);
		mListView.setDivider(null);

		spinner = contentView.findViewById(R.id.empty_spinner);

		return contentView;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(com.zenribex.citysnap.R.menu.mls_search, menu);

		configureSearchView(menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	private void configureSearchView(final Menu menu) {
		if (menu == null) return;
		final MenuItem searchItem = menu.findItem(com.zenribex.citysnap.R.id.menu_action_search);

		if (searchItem != null) {
			final SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
			if (searchView != null) {
				searchView.setOnQueryTextListener(this);
				searchView.setOnCloseListener(this);
				searchView.setSubmitButtonEnabled(false);
				searchView.setIconifiedByDefault(true);
			}
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A supplied nearby list skips the location step entirely.
		if (this.nearbyMlss == null) {
			// Start getting the host activity's last known location. If we don't get the
			// user's location, we'll run with an empty nearby list.
			LocationUtil.getInstance(getActivity()).getLocationPassive().addOnCompleteListener(task -> {
				final Location location = task.isSuccessful() ? task.getResult() : null;
				if (location != null) {
					// This request leaves nearbyMlss null, so the first MlsListEvent after it is
					// consumed as the nearby list.
					apiFacade.mlssListByLatLng(location.getLatitude(), location.getLongitude());
				} else {
					// Without a location (failed, or no last known fix) the nearby section is settled as empty. The next
					// MlsListEvent is then treated as the full list, and no Nearby header is
					// shown.
					this.nearbyMlss = Collections.emptyList();
					getAllMLSs();
				}
			});
		} else {
			getAllMLSs();
		}
	}

	private void getAllMLSs() {
		apiFacade.getMlsList(false);
	}

	@Subscribe
	public void onMlsListEvent(MlsListEvent event) {
		// Handling runs in two phases. While nearbyMlss is null, the event is taken as the nearby
		// list and the full list is requested. The following event falls through to build the
		// adapter.
		if (nearbyMlss == null) {
			nearbyMlss = event.getItems();

			Timber.tag(LOG_TAG).d("nearbyMlss: %s", nearbyMlss != null ? nearbyMlss : "null");
			if (nearbyMlss == null) {
				// Normalising to empty stops the next event from being mistaken for the nearby
				// list again.
				nearbyMlss = Collections.emptyList();
			}

			apiFacade.getMlsList(false);
			return;
		}

		// Group the list according to state.
		// First add the "nearby" section that holds NEARBY mls's.
		List<HsMlsItem> items = event.getItems();
		Timber.tag(LOG_TAG).d("mlses: %s", items != null ? items : "null");
		final List<HsMlsItem> modMlsList = addStatesToList(items != null ? items : Collections.<HsMlsItem>emptyList());

		// A new adapter is built on every full-list event and replaces any earlier one.
		adapter = new HsMlsItemAdapter(getActivity(), modMlsList);

		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnMLSItemClickListener());

		// The spinner is hidden only once the full list is shown, so it stays visible across both
		// phases.
		spinner.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	@NonNull
	private List<HsMlsItem> addStatesToList(final List<HsMlsItem> items) {
		final List<HsMlsItem> list = new ArrayList<HsMlsItem>();
		// An empty nearby list produces no Nearby header.
		if (nearbyMlss != null && nearbyMlss.size() > 0) {
			HsMlsItemStateGroup headerState = new HsMlsItemStateGroup();
			headerState.setStateName(NEARBY_LIST_SECTION);
			list.add(headerState);

			for (HsMlsItem currMls : nearbyMlss) {
				list.add(currMls);
			}
		}

		String currState = null;
		for (int i = 0; i < items.size(); i++) {
			HsMlsItem currMls = items.get(i);
			String state = currMls.getState();
			if (currState == null || !state.equals(currState)) {
				// Add a state group here.
				HsMlsItemStateGroup currStateItem = new HsMlsItemStateGroup();
				currStateItem.setStateName(state);
				list.add(currStateItem);
				currState = state;
			}
			list.add(currMls);
		}
		return list;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Nothing to filter until the list has loaded.
		if (adapter == null) {
			return true;
		}

		// If the query text is empty, filter the adapter with an empty
		// string to reset the list to the original full set.
		if (TextUtils.isEmpty(newText)) {
			adapter.getFilter().filter("");
		} else {
			// Filter!
			adapter.getFilter().filter(newText);
		}

		// Consume this event.
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling. With the submit
		// button disabled, filtering happens only as text changes.
		return false;
	}

	@Override
	public boolean onClose() {
		// Returning false lets the SearchView clear and collapse itself as usual.
		return false;
	}

	private class OnMLSItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// The clicked row is assumed to be an MLSRowView. If its item has no delegate, the
			// click does nothing.
			final HsMlsItemDelegate delegate = ((MLSRowView) view).getItem().delegate();
			if (delegate != null) {
				// MLSs that allow claiming go through FindAgentAccountActivity, which receives the
				// onboarding callback screen, its args, the chosen MLS and the onboarding flag.
				// All others go straight to AgentSignupActivity with only the MLS ID.
				if (delegate.allowAgentClaimProcess()) {
					// Start the activity and pass on any argument and class information about
					// the onboarding callback operation.
					final Intent intent = new Intent(getActivity(), FindAgentAccountActivity.class);
					intent.putExtra("onboarding_callback_activity", callbackActivity);
					intent.putExtra("onboarding_callback_args", callbackArgs);
					intent.putExtra("onboarding_mlsid", delegate.getMLSID());
					intent.putExtra("onboarding_mls_name", delegate.getShortName());
					intent.putExtra("FromOnboarding", fromOnboarding);

					startActivity(intent);
				} else {
					startActivity(
							AgentSignupActivity.Companion.getIntent(requireContext(), delegate.getMLSID())
					);
				}
			}
		}
	}
}
