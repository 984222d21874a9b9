/*
 * Hosts the endpoint fragment that FragmentEndpointAbstract picks for the item passed in the
 * intent extra.
 */
package com.zenribex.snap.activity;

import android.os.Bundle;

import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.snap.fragment.FragmentEndpointAbstract;
import com.zenribex.snap.model.HasListingHeaderInfo;

/** The detail screen of the listing or property item it is given. */
public class ActivityEndpoint extends HsSingleFragmentActivity {
  public static final String PROPERTY_ADDRESS_ITEM_DELEGATE_TAG = "property_address_item_delegate";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On recreation the saved state is not null, so no new fragment is set.
    if (savedInstanceState == null) {
      // The extra must be a HasListingHeaderInfo, or the cast throws ClassCastException.
      setInitialMainFragment(FragmentEndpointAbstract.getEndpointFragmentForItem(
          (HasListingHeaderInfo) getIntent().getSerializableExtra(PROPERTY_ADDRESS_ITEM_DELEGATE_TAG), null));
    }
  }
}
