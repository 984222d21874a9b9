package com.zenribex.core.api;

/** Asks whether the Rapid CMA of this id is ready. */
public class RapidCmaStatusRequest {
    private final long cmaId;

    public RapidCmaStatusRequest(long cmaId) {
        this.cmaId = cmaId;
    }

    public long getCmaId() {
        return cmaId;
    }
}
