/*
 * Lists area names under a search field and tells the listener which area was tapped. The list
 * starts with the "areas" argument and is replaced by each server answer. The results list and the
 * adapter are always refilled together in show.
 */
package com.zenribex.explore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenribex.R;
import com.zenribex.core.fragment.AbstractSearchListFragment;
import com.zenribex.explore.api.HSAreaItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Area search results under a search field: it starts with the areas it is given ("areas"), shows
 * the areas the server finds for each search, and hands the tapped area to its parent.
 */
public class FragmentExploreSearchList extends AbstractSearchListFragment {
    public static final String FRAGMENT_SEARCH_LIST_TAG = "FragmentExploreSearchList";

    /**
     * results holds the areas and the adapter holds their names at the same indexes, so a tapped
     * position picks the matching area.
     */
    private final List<HSAreaItem> results = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayAdapter<String> adapter;

    public static FragmentExploreSearchList newInstance() {
        return new FragmentExploreSearchList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore_search_list, container, false);
        ListView list = view.findViewById(R.id.search_list);
        adapter = new ArrayAdapter<>(requireContext(), R.layout.fragment_filter_spinner_item, new ArrayList<>());
        list.setAdapter(adapter);
        // The tapped position indexes results, which stays aligned with the adapter rows.
        list.setOnItemClickListener((parent, v, position, id) -> getListener().onHsAreaItemSelected(results.get(position), false));
        @SuppressWarnings("unchecked")
        List<HSAreaItem> areas = getArguments() == null ? null : (List<HSAreaItem>) getArguments().getSerializable("areas");
        // show runs before any search, so the list starts with the "areas" argument, or empty when
        // there is none.
        show(areas);
        return view;
    }

    /** Looks the text up among the server's areas. */
    public void executeSearch(String text) {
        // Each search adds its own subscription and earlier ones are not cancelled, so the answer
        // that arrives last is the one shown. An error clears the list instead of keeping the
        // earlier results.
        disposables.add(apiFacade.searchAreas(text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> show(null)));
    }

    private void show(List<HSAreaItem> areas) {
        results.clear();
        // show uses the adapter made in onCreateView, so results must not be delivered before the
        // view exists.
        adapter.clear();
        if (areas != null) {
            results.addAll(areas);
            for (HSAreaItem area : areas) {
                adapter.add(area.getName());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Subscriptions last until the fragment itself is destroyed. After dispose, the container
        // also disposes anything added to it later.
        disposables.dispose();
        super.onDestroy();
    }
}
