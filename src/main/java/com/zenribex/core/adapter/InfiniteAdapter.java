/*
 * Backs an AdapterView list with a paged model and asks for the next page when the last row is
 * built. getView hands row building to the subclass. Then, when infinite scroll is on and the row
 * is the last one, it calls requestMore once for that item count. requestedMoreAt remembers that
 * count, so binding the same last row again does not repeat the request. Counts and items come
 * straight from the model, and are zero and null while it is unset.
 */
package com.zenribex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * A list adapter over a paged model (T): rows come from buildRowView; when infinite scroll is on, the
 * last row asks for more once per model size. The no-results hooks feed an empty view.
 */
public abstract class InfiniteAdapter<T extends HasItems<?>> extends BaseAdapter {
  protected Context context;
  private boolean shouldInfiniteScroll;
  private T model;
  /**
   * -1 cannot match a non-negative count, so the first time the last row is bound, a request is
   * always made.
   */
  private int requestedMoreAt = -1;

  public InfiniteAdapter(Context context, boolean shouldInfiniteScroll) {
    this.context = context;
    this.shouldInfiniteScroll = shouldInfiniteScroll;
  }

  public void setModel(T model) {
    this.model = model;
    // Only a null model clears the marker. A new model with the same count as the last request
    // gets no new request, for example a refresh that returns 20 rows again.
    if (model == null) {
      requestedMoreAt = -1;
    }
    notifyDataSetChanged();
  }

  public T getModel() {
    return model;
  }

  public void setInfiniteScroll(boolean shouldInfiniteScroll) {
    this.shouldInfiniteScroll = shouldInfiniteScroll;
  }

  public abstract boolean refreshData();

  public abstract void requestMore();

  public abstract View buildRowView(int position, View convertView, ViewGroup parent);

  public abstract int getNoResultsImageResId();

  public abstract CharSequence getNoResultsTextHeader();

  public abstract CharSequence getNoResultsText();

  public abstract boolean hookUpNoResultsActionButton(Button button);

  public abstract AdapterView.OnItemClickListener buildItemClickListener();

  @Override
  public int getCount() {
    return model == null ? 0 : model.getCount();
  }

  @Override
  public Object getItem(int position) {
    return model == null ? null : model.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = buildRowView(position, convertView, parent);
    int count = getCount();
    // Example: with 20 rows, binding position 19 sets the marker to 20 and requests. Binding 19
    // again is skipped. Once the model grows to 40, binding position 39 requests again.
    if (shouldInfiniteScroll && position == count - 1 && requestedMoreAt != count) {
      requestedMoreAt = count;
      requestMore();
    }
    return row;
  }
}
