/*
 * Shows the pro tab layout and drives its concierge entry point from a
 * ConciergeEntryPointsViewModel. The view model comes from an injected factory and is scoped to
 * this fragment. Its LiveData are observed with the view's lifecycle, so updates stop when the
 * view is destroyed. Each config either hides the entry point or fills it, and events open a
 * processing dialog or a concierge web page. Loading is requested only after all four observers
 * are in place.
 */
package com.zenribex.pro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.zenribex.R;
import com.zenribex.concierge.ConciergeEntryPointsViewModel;
import com.zenribex.concierge.EntryPointType;
import com.zenribex.concierge.ProTabContainer;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.di.AggregatorEntryPoint;

import javax.inject.Inject;

/** The Agents tab: the agent's pro tools, with the concierge entry point. */
public class ProTabFragment extends HsFragment {
  /**
   * This must be injected before onViewCreated runs, because the ViewModelProvider there needs it.
   */
  @Inject ConciergeEntryPointsViewModel.Factory conciergeFactory;

  public ProTabFragment() {
  }

  @Override
  public void inject(AggregatorEntryPoint entryPoint) {
    entryPoint.inject(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_pro_tab, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // The view model is scoped to the fragment rather than its view, so a recreated view gets the
    // same instance back.
    ConciergeEntryPointsViewModel concierge = new ViewModelProvider(this, conciergeFactory).get(ConciergeEntryPointsViewModel.class);
    View entryPoint = view.findViewById(R.id.concierge_entry_point);
    TextView title = view.findViewById(R.id.concierge_title);
    TextView subtitle = view.findViewById(R.id.concierge_subtitle);
    View newTag = view.findViewById(R.id.concierge_new_tag);
    concierge.getEntryPointUIConfig().observe(getViewLifecycleOwner(), config -> {
      ProTabContainer content = config.getProTabContent();
      // A null tab content hides the whole entry point and returns, leaving the inner views as
      // they were.
      entryPoint.setVisibility(content == null ? View.GONE : View.VISIBLE);
      if (content == null) {
        return;
      }
      title.setText(content.getTitleTextId());
      subtitle.setText(content.getSubtitleTextId());
      subtitle.setTextColor(ContextCompat.getColor(requireContext(), content.getTextColor()));
      newTag.setVisibility(content.getShowNewTag() ? View.VISIBLE : View.GONE);
      // Each new config replaces the listener, so a tap runs the latest content's action.
      entryPoint.setOnClickListener(v -> content.getClickListener().invoke());
    });
    concierge.getShowProcessingDialog().observe(getViewLifecycleOwner(), event -> {
      // This and the next two observers act only when getContentIfNotHandled returns non-null
      // content.
      if (event.getContentIfNotHandled() != null) concierge.showProcessingDialog(requireContext());
    });
    concierge.getOpenSpecials().observe(getViewLifecycleOwner(), event -> {
      if (event.getContentIfNotHandled() != null) openPage("concierge/specials");
    });
    concierge.getOpenConciergeNewsFeed().observe(getViewLifecycleOwner(), event -> {
      if (event.getContentIfNotHandled() != null) openPage("concierge/news-feed");
    });
    // Requests the pro tab's entry point, and the results arrive through the observers above.
    concierge.loadEntryPoint(EntryPointType.PRO_TAB);
  }

  /** The concierge's web pages, under the server's address. */
  private void openPage(String path) {
    // The path is appended as is, so the base URL must end in a slash: base "x/" plus
    // "concierge/specials" gives "x/concierge/specials".
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apiFacade.getBaseUrl() + path)));
  }
}
