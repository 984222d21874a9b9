package com.zenribex.explore.api.model;

import java.io.Serializable;

/** A street of an area, as search results give it. */
public class HsStreetArea implements Serializable {
}
