package com.zenribex.snap.model;

/** A listing that can head a property page. */
public interface HasListingHeaderInfo {
}
