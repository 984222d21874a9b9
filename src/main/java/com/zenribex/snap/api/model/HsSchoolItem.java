package com.zenribex.snap.api.model;

import java.io.Serializable;

/** A school, as search results give it. */
public class HsSchoolItem implements Serializable {
}
