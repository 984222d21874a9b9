/*
 * Shows saved searches, with a name and a pluralised listing count on each row. Taps are published
 * through clicks(). A presenter subscribes to clicks() and gets back the model that was tapped.
 * setSavedSearches replaces the whole list and rebinds every row.
 */
package com.zenribex.blackknight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxrelay2.PublishRelay;
import com.zenribex.R;
import com.zenribex.blackknight.ui.model.ListingCartSavedSearchModel;

import java.util.List;

import io.reactivex.Observable;

/** The saved searches of an MLS account; clicks() emits the one tapped. */
public class BlackKnightSavedSearchesAdapter extends RecyclerView.Adapter<BlackKnightSavedSearchesAdapter.Holder> {
  /**
   * A PublishRelay gives each tap only to current subscribers, and it never errors or completes,
   * so the stream stays open.
   */
  private final PublishRelay<ListingCartSavedSearchModel> clicks = PublishRelay.create();
  private List<ListingCartSavedSearchModel> savedSearches;

  public BlackKnightSavedSearchesAdapter(List<ListingCartSavedSearchModel> savedSearches) {
    this.savedSearches = savedSearches;
  }

  public void setSavedSearches(List<ListingCartSavedSearchModel> savedSearches) {
    this.savedSearches = savedSearches;
    // notifyDataSetChanged rebinds every visible row to the new list.
    notifyDataSetChanged();
  }

  public Observable<ListingCartSavedSearchModel> clicks() {
    return clicks;
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_search_row, parent, false));
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    ListingCartSavedSearchModel search = savedSearches.get(position);
    holder.name.setText(search.getName());
    // The count picks the plural form and also fills its placeholder, so 1 reads in the singular
    // and 5 in the plural.
    holder.count.setText(holder.itemView.getResources().getQuantityString(com.zenribex.citysnap.R.plurals.saved_search_listings, search.getListingCount(), search.getListingCount()));
    // The listener is set again on every bind, so a recycled row emits the search it shows now,
    // not one it showed earlier.
    holder.itemView.setOnClickListener(v -> clicks.accept(search));
  }

  @Override
  public int getItemCount() {
    return savedSearches.size();
  }

  /**
   * Holds the two TextViews found once per row, so binding doesn't search the view tree again.
   */
  static class Holder extends RecyclerView.ViewHolder {
    final TextView name;
    final TextView count;

    Holder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.saved_search_name);
      count = itemView.findViewById(R.id.saved_search_count);
    }
  }
}
