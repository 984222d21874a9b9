package com.zenribex.blackknight.ui.properties;

/** The listings of a Paragon saved search; callers get the chosen search under SAVED_SEARCH_KEY. */
public class ParagonPropertiesListActivity {
  public static final String SAVED_SEARCH_KEY = "ParagonPropertiesListActivity.saved_search_key";

  private ParagonPropertiesListActivity() {
  }
}
