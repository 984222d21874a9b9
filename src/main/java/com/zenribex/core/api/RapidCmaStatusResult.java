package com.zenribex.core.api;

import com.google.gson.annotations.SerializedName;

/** Bus event: a Rapid CMA's state, with the link to its PDF once it is ready. */
public class RapidCmaStatusResult {
    @SerializedName("ready") private boolean ready;
    @SerializedName("pdfUrl") private String cmaPdfUrlString;

    public boolean isReady() {
        return ready;
    }

    public String getCmaPdfUrlString() {
        return cmaPdfUrlString;
    }
}
