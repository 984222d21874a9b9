package com.zenribex.snap.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenribex.citysnap.R;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.databinding.FragmentEndpointBinding;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.snap.api.model.HsPropertyHistoryGroup;
import com.zenribex.snap.api.model.PropertyHistoryItem;
import com.zenribex.snap.cache.ListingDetailStore;
import com.zenribex.snap.model.HasListingHeaderInfo;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * The detail ("endpoint") screen of a listing or a property: its address and price, a header when it
 * is a past listing opened from another listing's history, and the history card fed by the server's
 * detail, which the subclass loads.
 */
public abstract class FragmentEndpointAbstract extends HsFragment {
  static final String ARG_ITEM = "endpoint_item";
  static final String ARG_HISTORICAL_GROUP = "endpoint_historical_group";

  @Inject ListingDetailStore listingDetailStore;
  protected FragmentEndpointBinding binding;
  protected HasListingHeaderInfo item;

  /** The screen of a listing (the item has a listing id) or of a property; a history group adds the past-listing header. */
  public static Fragment getEndpointFragmentForItem(HasListingHeaderInfo item, HsPropertyHistoryGroup historicalGroup) {
    FragmentEndpointAbstract fragment = item.getListingId() != null ? new FragmentEndpointListing() : new FragmentEndpointProperty();
    Bundle args = new Bundle();
    args.putSerializable(ARG_ITEM, item);
    args.putSerializable(ARG_HISTORICAL_GROUP, historicalGroup);
    fragment.setArguments(args);
    return fragment;
  }

  /** The screen of a past listing, headed by the dates of its group in the history it was opened from. */
  public static Fragment getEndpointFragmentForItemWithHistoricalListingHeader(HasListingHeaderInfo item, HsPropertyHistoryGroup group) {
    return getEndpointFragmentForItem(item, group);
  }

  @Override
  public void inject(AggregatorEntryPoint entryPoint) {
    entryPoint.inject(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentEndpointBinding.inflate(inflater, container, false);
    item = (HasListingHeaderInfo) requireArguments().getSerializable(ARG_ITEM);
    showHeader(item);
    HsPropertyHistoryGroup group = (HsPropertyHistoryGroup) requireArguments().getSerializable(ARG_HISTORICAL_GROUP);
    binding.endpointHistoricalHeader.setVisibility(group == null ? View.GONE : View.VISIBLE);
    if (group != null && group.getItems() != null && !group.getItems().isEmpty()) {
      DateFormat dates = android.text.format.DateFormat.getDateFormat(requireContext());
      Date first = null, last = null;
      for (PropertyHistoryItem row : group.getItems()) {
        Date d = row.getDate();
        if (d == null) continue;
        if (first == null || d.before(first)) first = d;
        if (last == null || d.after(last)) last = d;
      }
      binding.endpointHistoricalHeader.setText(first == null ? getString(R.string.endpoint_historical_listing)
          : getString(R.string.endpoint_historical_listing_dates, dates.format(first), dates.format(last)));
    }
    binding.endpointHistory.setListingDetailStore(listingDetailStore);
    load();
    return binding.getRoot();
  }

  /** Address, city and price of what is shown; no price without a listing. */
  protected void showHeader(HasListingHeaderInfo info) {
    binding.endpointAddress.setText(info.getFullStreetAddress());
    binding.endpointCityStateZip.setText(info.getCityStateZip());
    NumberFormat currency = NumberFormat.getCurrencyInstance();
    currency.setMaximumFractionDigits(0);
    binding.endpointPrice.setText(info.getPriceInt() == null ? "" : currency.format(info.getPriceInt()));
  }

  /** Loads the server's detail of the item and feeds the history card with it. */
  protected abstract void load();
}
