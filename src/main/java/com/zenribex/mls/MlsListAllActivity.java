/*
 * Hosts the full MLS list screen. onCreate enables up navigation and sets the title only when
 * DivergentTargetLogic.isZenribex() is true. It then places an MlsListAllFragment built from the
 * launching intent's extras. getIntent builds that intent, and the fragment reads the nearby list
 * and the onboarding flag back under the same keys.
 */
package com.zenribex.mls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.zenribex.citysnap.R;
import com.zenribex.common.DivergentTargetLogic;

import java.io.Serializable;
import java.util.List;

@dagger.hilt.android.AndroidEntryPoint(com.zenribex.core.activity.HsSingleFragmentActivity.class)
public class MlsListAllActivity extends Hilt_MlsListAllActivity {
	public static final String ARG_NEARBY_MLS_LIST = "arg_nearby_mls_list";
	private static final String LOG_TAG = "MlsListAllActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setDisplayHomeAsUpEnabled(true);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if(DivergentTargetLogic.isZenribex()){
				actionBar.setTitle(getString(R.string.select_your_mls));
			}

			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		setInitialMainFragment(MlsListAllFragment.newInstance(getIntent().getExtras()));
	}

	@Override
	public boolean layoutMainMenu() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// The up arrow acts like back rather than going to a parent screen.
				this.onBackPressed();
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public static Intent getIntent(Context context, final List<HsMlsItem> nearbyMlsList, Boolean fromOnboarding) {
		Intent intent = new Intent(context, MlsListAllActivity.class);
		// The cast requires a serializable List implementation, such as ArrayList. A null list is
		// stored as a null extra, which the fragment takes as a cue to look up nearby MLSs by
		// location.
		intent.putExtra(ARG_NEARBY_MLS_LIST, (Serializable) nearbyMlsList);
		intent.putExtra("FromOnboarding", fromOnboarding);
		return intent;
	}
}
