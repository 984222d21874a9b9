package com.zenribex.broker.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.core.adapter.InfiniteAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a report run: the definition as saved, the area's name, the rows so far and how many
 * there are, and the production of the report's transactions.
 */
public class HsBrokerReportInstance implements InfiniteAdapter.Model {
    @SerializedName("definition") private HsBrokerReportDefinition definition;
    @SerializedName("areaName") private String areaName;
    @SerializedName("total") private int total;
    @SerializedName("results") private List<HsBrokerReportInstanceResult> results = new ArrayList<>();
    @SerializedName("production") private HsBrokerReportProduction production;

    public HsBrokerReportDefinition getDefinition() {
        return definition;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getTotal() {
        return total;
    }

    public List<HsBrokerReportInstanceResult> getResults() {
        return results;
    }

    public HsBrokerReportProduction getProduction() {
        return production;
    }

    /** Adds the rows of the next page. */
    public void append(HsBrokerReportInstance next) {
        results.addAll(next.getResults());
    }

    @Override
    public HsBrokerReportInstanceResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public boolean hasMore() {
        return results.size() < total;
    }
}
