/*
 * Hosts a ValidationBlockerFragment built from the intent extras. It lets that fragment decide
 * where back presses and menu actions lead: when startCallbackActivity() returns true, this
 * activity finishes instead of taking the default path. The title is set only for the Citysnap
 * target.
 */
package com.zenribex.mls.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.zenribex.citysnap.R;
import com.zenribex.common.DivergentTargetLogic;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.mls.fragment.ValidationBlockerFragment;

/**
 * Activity of method to use to validate an agent in the MLS.
 */
public class ValidationBlockerActivity extends HsSingleFragmentActivity {
	private static final String LOG_TAG = ValidationBlockerActivity.class.getSimpleName();

	@Override
	public void inject (AggregatorEntryPoint component) {
		component.inject(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(LOG_TAG, "onCreate");

		// The block must return a value, and its null result is ignored here.
		DivergentTargetLogic.executeForCitysnapOnly(() -> {
			// Set the action bar title.
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(getString(R.string.confirmYourAccount));
			}
			return null;
		});

		setInitialMainFragment(ValidationBlockerFragment.newInstance(getIntent().getExtras()));
	}

	@Override
	public void onBackPressed() {
		final Fragment currMainFrag = getMainFragment();
		if (currMainFrag instanceof ValidationBlockerFragment) {
			final ValidationBlockerFragment frag = (ValidationBlockerFragment) currMainFrag;
			// When startCallbackActivity() reports true, the activity finishes instead of the
			// normal back handling. On false, the default back behaviour runs.
			if (frag.startCallbackActivity()) {
				this.finish();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Home is not consumed here, so returning false leaves it to other handlers, such as the
		// hosted fragment.
		if (item.getItemId() == android.R.id.home) {
			return false;
		}
		final Fragment currMainFrag = getMainFragment();
		if (currMainFrag instanceof ValidationBlockerFragment) {
			final ValidationBlockerFragment frag = (ValidationBlockerFragment) currMainFrag;
			if (frag.startCallbackActivity()) {
				this.finish();
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean layoutMainMenu() {
		return false;
	}
}
