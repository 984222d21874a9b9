/*
 * Each row is the platform's multiple-choice item, whose checked state getView sets from the
 * selected list; a long press on a row adds or removes its item and redraws. getSelectedProperties
 * returns that list itself, so later toggles show in it.
 */
package com.zenribex.cma.fragment;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.zenribex.snap.model.HasListingHeaderInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/** The comparable homes of a CMA, each row checked or not; the checked ones are the selection. */
public class AdapterPropertyPicker extends ArrayAdapter<HasListingHeaderInfo> {
    private final ArrayList<HasListingHeaderInfo> selected = new ArrayList<>();
    private final CompositeDisposable disposables;
    private Location referenceLocation;

    public AdapterPropertyPicker(Context context, int resource, List<HasListingHeaderInfo> items, CompositeDisposable disposables) {
        // A null list is replaced by an empty one so the adapter always has a list to show.
        super(context, android.R.layout.simple_list_item_multiple_choice, items == null ? new ArrayList<>() : items);
        this.disposables = disposables;
    }

    public void setReferenceLocation(Location referenceLocation) {
        this.referenceLocation = referenceLocation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        HasListingHeaderInfo item = getItem(position);
        row.setChecked(selected.contains(item));
        row.setOnLongClickListener(v -> {
            // Toggle: remove returns false when the item was not selected, and then it is added;
            // items are matched by equals.
            if (!selected.remove(item)) {
                selected.add(item);
            }
            // Rebinds the visible rows so their check marks follow the selection.
            notifyDataSetChanged();
            return true;
        });
        return row;
    }

    public ArrayList<HasListingHeaderInfo> getSelectedProperties() {
        return selected;
    }
}
