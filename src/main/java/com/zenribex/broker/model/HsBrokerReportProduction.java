/*
 * Filled by Gson as the production part of a report page. FragmentReport hands it whole to the
 * production chart and scans its periods to choose between the chart details and the empty card.
 */
package com.zenribex.broker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The production of a report's transactions per period, with last year against the year before. */
public class HsBrokerReportProduction {
    /**
     * No periods, or a zero volume in every period, makes FragmentReport show the empty card.
     */
    @SerializedName("timePeriods") private List<HsBrokerReportProductionTimePeriod> timePeriods;
    @SerializedName("volumeLastYear") private long volumeLastYear;
    @SerializedName("volumePriorYear") private long volumePriorYear;
    @SerializedName("sidesLastYear") private int sidesLastYear;
    @SerializedName("sidesPriorYear") private int sidesPriorYear;
    @SerializedName("volumePercentChange") private float volumePercentChange;

    public List<HsBrokerReportProductionTimePeriod> getTimePeriods() {
        return timePeriods;
    }

    public long getVolumeLastYear() {
        return volumeLastYear;
    }

    public long getVolumePriorYear() {
        return volumePriorYear;
    }

    public int getSidesLastYear() {
        return sidesLastYear;
    }

    public int getSidesPriorYear() {
        return sidesPriorYear;
    }

    public float getVolumePercentChange() {
        return volumePercentChange;
    }
}
