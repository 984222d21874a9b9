package com.zenribex.explore.fragment;

import java.io.Serializable;

/** A row of an MLS account's saved searches or listing cart. */
public class MLSAccountRowViewData implements Serializable {
}
