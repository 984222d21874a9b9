/*
 * Base screen for choosing comparable properties for a CMA from a multi-select list. Subclasses
 * supply the argument key holding the property list, the title, the help layout and the next step.
 * The list and a reference location come from the fragment arguments and feed an adapter that
 * shares this fragment's disposables. The Next button either advances directly or first asks for
 * confirmation when nothing is selected. Tapping a row opens that property's detail fragment, and
 * the help menu item opens a help fragment.
 */
package com.zenribex.cma.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zenribex.R;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.snap.fragment.FragmentEndpointAbstract;
import com.zenribex.snap.model.HasListingHeaderInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public abstract class FragmentPropertyPicker extends HsFragment {

    public static final String LOG_TAG = "FragmentPropertyPicker";

    /**
     * Public argument keys for callers building the bundle; this class itself reads only the
     * reference location key and whatever key getArgumentKey returns.
     */
    public final static String FRAGMENT_PROPERTY_PICKER_SIMILAR_LISTINGS_TAG = "SimilarListings";
    public final static String FRAGMENT_PROPERTY_PICKER_REFERENCE_LOCATION_TAG = "ReferenceLocation";
    public final static String FRAGMENT_PROPERTY_PICKER_RECENT_SALES_TAG = "RecentSales";
    public final static String FRAGMENT_PROPERTY_PICKER_SELECTED_SIMILAR_LISTINGS_TAG = "SelectedSimilarListings";
    public final static String FRAGMENT_PROPERTY_PICKER_SELECTED_RECENT_SALES_TAG = "SelectedRecentSales";

    public final static String FRAG_TAG = "FragmentPropertyPicker";

    private ListView mListView;

    private AdapterPropertyPicker mListAdapter;

    /**
     * Owned by this fragment and handed to the adapter; onDestroy disposes it, which also disposes
     * whatever the adapter added.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The argument must be a serializable ArrayList under the subclass's key, since it is cast
        // directly and passed to the adapter.
        ArrayList<HasListingHeaderInfo> propertiesList = (ArrayList<HasListingHeaderInfo>) getArguments().getSerializable(getArgumentKey());
        // A disposed CompositeDisposable disposes anything added later, so a fresh one is needed
        // if this instance is created again after onDestroy.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        mListAdapter = new AdapterPropertyPicker(getActivity(), 0, propertiesList, disposables);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_cma_property_picker, parent, false);
        mListView = (ListView) view.findViewById(R.id.fragmentPropertyPickerListView);
        // Multiple choice lets several comparable homes be checked at once.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        mListAdapter.setReferenceLocation(getReferenceLocation());
        mListView.setAdapter(mListAdapter);

        final Button nextButton = (Button) view.findViewById(R.id.fragmentPropertyPickerButtonNext);
        // Both paths end in showNextFragment; an empty selection only adds a confirmation dialog
        // first.
        nextButton.setOnClickListener(view1 -> {
            if(noPropertiesSelected()) {
                confirmAtLeastOnePropertySelectedOrProceedWithNone();
            } else {
                showNextFragment();
            }
        });

        mListView.setOnItemClickListener((parent1, view1, position, id) -> {
            // Passes the tapped row's item with a null second argument and replaces the main
            // fragment with its endpoint screen.
            Fragment endpointFragment = FragmentEndpointAbstract.getEndpointFragmentForItem(mListAdapter.getItem(position), null);
            getHsFragmentActivity().setMainFragment(endpointFragment);
        });

        HsActivity hsActivity = (HsActivity) getActivity();
        // The action bar can be absent, so the title is set only when it exists.
        if (hsActivity.getSupportActionBar() != null) {
            hsActivity.getSupportActionBar().setTitle(getTitle());
        }
        // Needed for onCreateOptionsMenu to add the help menu item.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Layout id given to FragmentCmaHelp when the help menu item is chosen.
     */
    protected abstract int getHelpFragmentLayoutId();

    /**
     * A null list and an empty list both count as nothing selected.
     */
    protected boolean noPropertiesSelected() {
        ArrayList<HasListingHeaderInfo> propertyList = mListAdapter.getSelectedProperties();
        return propertyList == null || propertyList.size() == 0;
    }

    protected abstract void showNextFragment();

    protected abstract String getTitle();

    protected abstract String getArgumentKey();

    /**
     * Continue still calls showNextFragment with no properties selected, while No only closes the
     * dialog and keeps the user on the list.
     */
    protected void confirmAtLeastOnePropertySelectedOrProceedWithNone() {
        new AlertDialog.Builder(getActivity())
                .setTitle("No homes selected")
                .setMessage("Continue without selecting any comparable homes?")
                .setPositiveButton(com.zenribex.citysnap.R.string.continueString, (dialog, which) -> {
                    dialog.cancel();
                    showNextFragment();
                })
                .setNegativeButton(com.zenribex.citysnap.R.string.no, (dialog, id) -> dialog.cancel())
                .show();
    }

    private Location getReferenceLocation() {
        return (Location) getArguments().getParcelable(FRAGMENT_PROPERTY_PICKER_REFERENCE_LOCATION_TAG);
    }

    /**
     * Lets subclasses read the adapter's current checked properties when building the next step.
     */
    protected ArrayList<HasListingHeaderInfo> getSelectedProperties() {
        return mListAdapter.getSelectedProperties();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.zenribex.citysnap.R.menu.fragment_cma_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item is handled here; every other item goes to the superclass.
        if (item.getItemId() == com.zenribex.citysnap.R.id.fragmentCmaMenuHelp) {
            final Fragment fragment = FragmentCmaHelp.newInstance(getHelpFragmentLayoutId());
            getHsFragmentActivity().setMainFragment(fragment);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
