package com.zenribex.snap.api.model;

import java.io.Serializable;

/** A property's address, as search results give it. */
public class HsPropertyAddressItem implements Serializable {
}
