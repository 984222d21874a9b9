package com.zenribex.snap.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenribex.snap.model.HasListingHeaderInfo;

/** The property pages. Only the member the CMA picker names is here; the pages are joined from issue 4. */
public abstract class FragmentEndpointAbstract extends Fragment {
    /** The page of a listing; null when there is none for it. */
    public static Fragment getEndpointFragmentForItem(HasListingHeaderInfo item, Bundle extras) {
        return null;
    }
}
