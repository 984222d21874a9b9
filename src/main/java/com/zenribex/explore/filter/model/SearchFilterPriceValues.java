package com.zenribex.explore.filter.model;

/**
 * The price choices of the search filters: labels and values, index-aligned. The minimum starts at
 * no minimum, the maximum ends at no maximum; the prices between are in both tables.
 */
public final class SearchFilterPriceValues {
    private SearchFilterPriceValues() {
    }

    public static final String[] DESC_PRICE_MIN = {"No min", "$100K", "$200K", "$300K", "$500K", "$750K", "$1M", "$2M"};
    public static final Integer[] VAL_PRICE_MIN = {0, 100000, 200000, 300000, 500000, 750000, 1000000, 2000000};
    public static final String[] DESC_PRICE_MAX = {"$100K", "$200K", "$300K", "$500K", "$750K", "$1M", "$2M", "No max"};
    public static final Integer[] VAL_PRICE_MAX = {100000, 200000, 300000, 500000, 750000, 1000000, 2000000, Integer.MAX_VALUE};
}
