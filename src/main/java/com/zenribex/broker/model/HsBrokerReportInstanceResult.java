/*
 * One row as Gson fills it from a report's results. ReportRowView reads the office only for office
 * rows, and for agent rows the agent plus the office if present; it shows one of the four figures
 * according to the report's sort.
 */
package com.zenribex.broker.model;

import com.google.gson.annotations.SerializedName;
import com.zenribex.agent.api.model.HsAgentOfficeItem;
import com.zenribex.user.api.model.HsUserDetails;

/** One row of a broker report: an agent or an office with its volume and sides. */
public class HsBrokerReportInstanceResult {
    @SerializedName("agent") private HsUserDetails agent;
    @SerializedName("office") private HsAgentOfficeItem office;
    @SerializedName("areaVolume") private long areaVolume;
    @SerializedName("areaSides") private int areaSides;
    @SerializedName("totalVolume") private long totalVolume;
    @SerializedName("totalSides") private int totalSides;

    public HsUserDetails getAgent() {
        return agent;
    }

    public HsAgentOfficeItem getOffice() {
        return office;
    }

    public long getAreaVolume() {
        return areaVolume;
    }

    public int getAreaSides() {
        return areaSides;
    }

    public long getTotalVolume() {
        return totalVolume;
    }

    public int getTotalSides() {
        return totalSides;
    }
}
