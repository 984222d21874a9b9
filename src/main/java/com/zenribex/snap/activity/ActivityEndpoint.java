package com.zenribex.snap.activity;

import android.os.Bundle;

import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.snap.api.model.PropertyAddressItemDelegate;

/** A property's screen; here in its plainest form, titled with the property's address. */
public class ActivityEndpoint extends HsSingleFragmentActivity {
  public static final String PROPERTY_ADDRESS_ITEM_DELEGATE_TAG = "PropertyAddressItemDelegate";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PropertyAddressItemDelegate property = (PropertyAddressItemDelegate) getIntent().getSerializableExtra(PROPERTY_ADDRESS_ITEM_DELEGATE_TAG);
    if (property != null) {
      setTitle(property.getFullStreetAddress() + ", " + property.getCityStateZip());
    }
  }
}
