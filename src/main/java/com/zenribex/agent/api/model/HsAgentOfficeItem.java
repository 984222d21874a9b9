/*
 * Gson fills these fields from the JSON keys named in SerializedName, and Serializable lets a
 * whole office travel as an Intent extra.
 */
package com.zenribex.agent.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A brokerage office: its name, city and MLS office id. */
public class HsAgentOfficeItem implements Serializable {
    @SerializedName("id") private String id;
    @SerializedName("name") private String name;
    @SerializedName("city") private String city;
    /**
     * The id is a boxed Long, so it stays null when the JSON omits it.
     */
    @SerializedName("mlsOfficeId") private Long mlsOfficeID;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public Long getMLSOfficeID() {
        return mlsOfficeID;
    }
}
