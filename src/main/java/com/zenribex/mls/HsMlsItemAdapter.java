/*
 * Feeds MLS rows and state headers to a list, showing either the full list or the latest filter
 * result. The filter walks the full list in order and remembers the latest header. It emits that
 * header only just before the first matching item beneath it, so headers with no matches vanish.
 * publishResults swaps in the shown list and refreshes the views.
 */
package com.zenribex.mls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zenribex.agent.view.MLSRowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The MLS list with its section headers. The filter keeps the MLSs whose name holds the text, each
 * under its header; an empty text brings the whole list back.
 */
public class HsMlsItemAdapter extends BaseAdapter implements Filterable {
  private final Context context;
  private final List<HsMlsItem> all;
  /**
   * This starts as the same list object as all. Afterwards it is whichever list the last filter
   * produced.
   */
  private List<HsMlsItem> shown;

  public HsMlsItemAdapter(Context context, List<HsMlsItem> items) {
    this.context = context;
    this.all = items;
    this.shown = items;
  }

  @Override
  public int getCount() {
    return shown.size();
  }

  @Override
  public HsMlsItem getItem(int position) {
    return shown.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses a recycled MLSRowView when the list offers one, and otherwise builds a new one.
    MLSRowView row = convertView instanceof MLSRowView ? (MLSRowView) convertView : new MLSRowView(context);
    row.setItem(getItem(position));
    return row;
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence text) {
        // Matching ignores case under a fixed locale, and null text counts as empty. Even with
        // empty text, a header with no items after it is dropped.
        String q = text == null ? "" : text.toString().trim().toLowerCase(Locale.US);
        List<HsMlsItem> out = new ArrayList<>();
        HsMlsItem header = null;
        for (HsMlsItem item : all) {
          // Headers are the items without a delegate, and HsMlsItemStateGroup returns null here.
          if (item.delegate() == null) {
            header = item;
          } else if (q.isEmpty() || item.getTitle().toLowerCase(Locale.US).contains(q)) {
            // Nulling the header adds it once. Example: [CA, a1, a2, NV, b1] with a2 and b1
            // matching gives [CA, a2, NV, b1]. With only a1 matching, NV is never emitted.
            if (header != null) {
              out.add(header);
              header = null;
            }
            out.add(item);
          }
        }
        FilterResults results = new FilterResults();
        results.values = out;
        results.count = out.size();
        return results;
      }

      @Override
      @SuppressWarnings("unchecked")
      protected void publishResults(CharSequence text, FilterResults results) {
        // This runs on the main thread after performFiltering. The cast holds because
        // performFiltering always stores a list of HsMlsItem.
        shown = (List<HsMlsItem>) results.values;
        notifyDataSetChanged();
      }
    };
  }
}
