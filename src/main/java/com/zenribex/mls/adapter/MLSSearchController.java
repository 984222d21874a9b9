/*
 * Pages agent search results for one MLS into a list, as an InfiniteAdapter over
 * HsSearchAgentsByMLSIDResult. setSearchText stores the query and calls refreshData, which clears
 * the model and requests the first page. requestMore asks for further results by passing the
 * current model. Each SearchAgentsByMLSIDEvent replaces the model with its items.
 */
package com.zenribex.mls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenribex.R;
import com.zenribex.agent.view.AgentSearchResultRowView;
import com.zenribex.core.adapter.InfiniteAdapter;
import com.zenribex.core.api.APIFacade;
import com.zenribex.mls.api.model.HsSearchAgentsByMLSIDResult;
import com.zenribex.mls.event.SearchAgentsByMLSIDEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class MLSSearchController extends InfiniteAdapter<HsSearchAgentsByMLSIDResult> {
    private APIFacade apiFacade;
    private Long mlsid;
    /**
     * Stays null until setSearchText is called, and is passed as-is to every request.
     */
    private String searchText;

    public MLSSearchController (Context context, Bus bus, APIFacade apiFacade, Long mlsid) {
        super(context, true);

        this.apiFacade = apiFacade;

        this.mlsid = mlsid;

        // Initially there is no search text.
        searchText = null;
    }

    public boolean setSearchText (String searchText) {
        this.searchText = searchText;

        return refreshData();
    }

    @Subscribe
    public void onSearchAgentsByMLSIDEvent (SearchAgentsByMLSIDEvent searchAgentsByMLSIDEvent) {
        setModel(searchAgentsByMLSIDEvent.getItems());
    }

    @Override
    public boolean refreshData () {
        setModel(null);

        // A null paging model marks a fresh search. mlsid must be non-null because it is unboxed
        // here.
        apiFacade.mlssSearchAgentsByMLSID(mlsid.intValue(), this.searchText, null, false);

        return true;
    }

    @Override
    public void requestMore () {
        // The current model is passed so the request is made relative to the results already held.
        apiFacade.mlssSearchAgentsByMLSID(mlsid.intValue(), this.searchText, getModel(), false);
    }

    @Override
    public View buildRowView (int position, View convertView, final ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        AgentSearchResultRowView rowView;
        if (convertView == null) {
            // A convertView handed back for recycling is assumed to be an AgentSearchResultRowView
            // from this adapter.
            rowView = (AgentSearchResultRowView) inflater.inflate(R.layout.agent_search_result_row_view, parent, false);
        } else {
            rowView = (AgentSearchResultRowView) convertView;
        }

        // The row-view sets the data from the result
        rowView.setResult(getModel().getItem(position));

        return rowView;
    }

    @Override
    public int getNoResultsImageResId () {
        return com.zenribex.citysnap.R.drawable.transparent;
    }

    @Override
    public CharSequence getNoResultsTextHeader () {
        return "No results found";
    }

    @Override
    public CharSequence getNoResultsText () {
        return "Try searching by last name only";
    }

    @Override
    public boolean hookUpNoResultsActionButton (Button button) {
        return false;
    }

    @Override
    public AdapterView.OnItemClickListener buildItemClickListener () {
        return null;
    }

}
