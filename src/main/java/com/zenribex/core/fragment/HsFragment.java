package com.zenribex.core.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;
import com.zenribex.core.Injector;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.api.APIFacade;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.user.UserManager;

import javax.inject.Inject;

/** Base of the app's fragments: injection and the bus while resumed. */
public class HsFragment extends Fragment {

  @Inject public UserManager userManager;
  @Inject public APIFacade apiFacade;
  @Inject public Bus bus;

  public void inject(AggregatorEntryPoint entryPoint) {
    entryPoint.inject(this);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (userManager == null) {
      inject(((Injector) context.getApplicationContext()).getComponent());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    bus.register(this);
  }

  @Override
  public void onPause() {
    bus.unregister(this);
    super.onPause();
  }

  public HsActivity getHsFragmentActivity() {
    return (HsActivity) getActivity();
  }

  /** Back pressed on the host: true when this fragment took it. */
  public boolean onBackPressed() {
    return false;
  }

  /** True while this fragment or one of its parents is being removed. */
  public boolean isRemovingOrPartOfRemovalChain() {
    for (Fragment f = this; f != null; f = f.getParentFragment()) {
      if (f.isRemoving()) {
        return true;
      }
    }
    return false;
  }
}
