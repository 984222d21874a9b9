package com.zenribex.explore.model;

import java.io.Serializable;

/** A search the user typed and kept. */
public class ExplicitSearch implements Serializable {
}
