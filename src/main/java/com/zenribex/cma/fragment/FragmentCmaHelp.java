/*
 * newInstance stores the layout id in the arguments, and onCreateView inflates that layout as the
 * whole view.
 */
package com.zenribex.cma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Help for a CMA step: shows the layout it is given. */
public class FragmentCmaHelp extends Fragment {
    private static final String LAYOUT_ID = "layout_id";

    public static FragmentCmaHelp newInstance(int layoutId) {
        FragmentCmaHelp fragment = new FragmentCmaHelp();
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the fragment was built without arguments, as by its plain
        // constructor.
        return inflater.inflate(requireArguments().getInt(LAYOUT_ID), container, false);
    }
}
