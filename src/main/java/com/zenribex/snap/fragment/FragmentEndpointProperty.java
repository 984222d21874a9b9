/*
 * Loads a property's detail through apiFacade by its address id and fills the history card once
 * the result arrives. A PropertyDetailDelegate serves as both detail and history, and the summary
 * is cleared. The request lives in disposables, which is cleared when the view goes so the success
 * callback cannot touch a null binding. Failures are only logged.
 */
package com.zenribex.snap.fragment;

import com.zenribex.snap.api.model.PropertyDetailDelegate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

/** The endpoint screen of a property without a listing: its history and follow button, no price summary. */
public class FragmentEndpointProperty extends FragmentEndpointAbstract {
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  protected void load() {
    // Switching to the main thread lets the callback update views.
    disposables.add(apiFacade.propertyDetail(item.getPropertyAddressId())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(detail -> {
          PropertyDetailDelegate delegate = new PropertyDetailDelegate(detail);
          binding.endpointHistory.setPropertyDetailDelegate(delegate);
          // A property without a listing has no price summary, so the card gets none.
          binding.endpointHistory.setHasHistorySummaryData(null);
          binding.endpointHistory.setHasListingHistory(delegate);
        }, e -> Timber.w(e, "property %d not loaded", item.getPropertyAddressId())));
  }

  @Override
  public void onDestroyView() {
    // This must run before binding is nulled. clear, unlike dispose, leaves the container usable
    // for the next onCreateView.
    disposables.clear();
    binding = null;
    super.onDestroyView();
  }
}
