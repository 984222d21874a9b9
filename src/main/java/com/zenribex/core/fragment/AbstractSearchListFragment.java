/*
 * Base for lists of search results. Subclasses report what the user tapped through getListener,
 * which casts the parent fragment to OnSearchItemSelectedListener. The list must therefore be
 * hosted as a child of a fragment that implements that interface.
 */
package com.zenribex.core.fragment;

import com.zenribex.explore.api.HSAreaItem;
import com.zenribex.explore.api.model.HsStreetArea;
import com.zenribex.explore.fragment.MLSAccountRowViewData;
import com.zenribex.explore.model.ExplicitSearch;
import com.zenribex.explore.model.HsSavedSearch;
import com.zenribex.snap.api.model.HsPropertyAddressItem;
import com.zenribex.snap.api.model.HsSchoolItem;

import java.util.List;

/** A list of search results; a pick goes to the parent fragment, which is the listener. */
public abstract class AbstractSearchListFragment extends HsFragment {

    /**
     * One callback for each kind of row. The boolean on location-based picks says whether location
     * settings are off.
     */
    public interface OnSearchItemSelectedListener {
        void onHsStreetAreaSelected(HsStreetArea streetArea, boolean locationSettingsDisabled);

        void onHsPropertyItemSelected(HsPropertyAddressItem item, boolean locationSettingsDisabled);

        void onHsSchoolItemSelected(HsSchoolItem item, boolean locationSettingsDisabled);

        void onCurrentLocationSelected();

        void onHsAreaItemSelected(HSAreaItem areaItem, boolean locationSettingsDisabled);

        void onHsSavedSearchSelected(HsSavedSearch savedSearch);

        void onRemoveExplicitSearchSelected(ExplicitSearch explicitSearch);

        void onViewMoreSearchesSelected();

        void onViewMorePropertiesSelected();

        void onSavedSearchOrListingCartSelected(List<MLSAccountRowViewData> rowViewDataList);
    }

    /** The parent fragment that takes the picks. */
    protected OnSearchItemSelectedListener getListener() {
        // Throws ClassCastException when the parent does not implement the interface, and returns
        // null when there is no parent fragment.
        return (OnSearchItemSelectedListener) getParentFragment();
    }
}
