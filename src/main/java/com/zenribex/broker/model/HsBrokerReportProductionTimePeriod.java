/*
 * Filled by Gson; the start and end dates arrive as longs and are turned into Date objects, read
 * as milliseconds since the epoch, on each call.
 */
package com.zenribex.broker.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/** One period (a quarter) of production: volume, sides and its dates; partial while it runs. */
public class HsBrokerReportProductionTimePeriod {
    @SerializedName("volume") private long volume;
    @SerializedName("sides") private int sides;
    @SerializedName("year") private int year;
    @SerializedName("ordinal") private int timePeriodOrdinal;
    @SerializedName("partial") private boolean partial;
    @SerializedName("startDate") private long startDate;
    @SerializedName("endDate") private long endDate;

    public long getVolume() {
        return volume;
    }

    public int getSides() {
        return sides;
    }

    public int getYear() {
        return year;
    }

    public int getTimePeriodOrdinal() {
        return timePeriodOrdinal;
    }

    public boolean isPartial() {
        return partial;
    }

    /**
     * A new Date each call, so changing the returned object leaves the stored value as it is.
     */
    public Date getStartDate() {
        return new Date(startDate);
    }

    public Date getEndDate() {
        return new Date(endDate);
    }
}
