package com.zenribex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

/**
 * A list adapter over a paged model: it shows the model's rows and, when infinite scroll is on and
 * the last row is shown while the model has more, asks for more once until a new model is set.
 */
public abstract class InfiniteAdapter<T extends InfiniteAdapter.Model> extends BaseAdapter {

    /** The rows loaded so far, and whether the server has more. */
    public interface Model {
        Object getItem(int position);

        int getCount();

        boolean hasMore();
    }

    protected Context context;
    private final boolean shouldInfiniteScroll;
    private T model;
    private boolean requesting;

    public InfiniteAdapter(Context context, boolean shouldInfiniteScroll) {
        this.context = context;
        this.shouldInfiniteScroll = shouldInfiniteScroll;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
        requesting = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return model == null ? 0 : model.getCount();
    }

    @Override
    public Object getItem(int position) {
        return model.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (shouldInfiniteScroll && !requesting && position == getCount() - 1 && model.hasMore()) {
            requesting = true;
            requestMore();
        }
        return buildRowView(position, convertView, parent);
    }

    public abstract void requestMore();

    public abstract AdapterView.OnItemClickListener buildItemClickListener();

    public abstract int getNoResultsImageResId();

    public abstract CharSequence getNoResultsText();

    public abstract CharSequence getNoResultsTextHeader();

    public abstract boolean hookUpNoResultsActionButton(Button actionButton);

    public abstract View buildRowView(int position, View convertView, ViewGroup parent);

    public abstract boolean refreshData();
}
