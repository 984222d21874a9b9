/*
 * Builds a broker report definition from a form of spinners plus an area field, shows it as a
 * readable sentence, and launches the report screen with it. The inflated view is wrapped in a
 * ViewHolder. Each spinner listener writes one field of the HsBrokerReportDefinition and one
 * numbered phrase of the Sentence, then re-renders the sentence text. The area comes from one of
 * three sources: a passed-in definition, a passive device location looked up through APIFacade, or
 * the agent's office. Typing in the area field opens a child search-list fragment, and choosing an
 * area there closes it again.
 */
package com.zenribex.broker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenribex.R;
import com.zenribex.agent.api.model.HsAgentOfficeItem;
import com.zenribex.broker.ActivityReport;
import com.zenribex.broker.Sentence;
import com.zenribex.broker.model.HsBrokerReportDefinition;
import com.zenribex.core.api.APIFacade;
import com.zenribex.core.api.task.GenericTask;
import com.zenribex.core.fragment.AbstractSearchListFragment;
import com.zenribex.core.fragment.HsFragment;
import com.zenribex.cycle.util.LocationUtil;
import com.zenribex.di.AggregatorEntryPoint;
import com.zenribex.explore.api.HSAreaItem;
import com.zenribex.explore.api.model.HsStreetArea;
import com.zenribex.explore.filter.model.SearchFilterPriceValues;
import com.zenribex.explore.fragment.FragmentExploreSearchList;
import com.zenribex.explore.fragment.MLSAccountRowViewData;
import com.zenribex.explore.model.ExplicitSearch;
import com.zenribex.explore.model.HsSavedSearch;
import com.zenribex.snap.api.model.HsPropertyAddressItem;
import com.zenribex.snap.api.model.HsSchoolItem;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class FragmentCreateReport extends HsFragment implements AbstractSearchListFragment.OnSearchItemSelectedListener {

    /**
     * Area names up to this many characters are substituted into the sort-by labels; longer names
     * leave the stock labels in place.
     */
    private final int MAX_AREA_NAME_LENGTH = 8;

    private View view;
    private ViewHolder vh;

    /**
     * Set to false by the first locationSelected call, so the progress indicator is hidden only
     * once.
     */
    private boolean firstLocation = true;
    private HsBrokerReportDefinition definition;
    /**
     * Areas returned for the device location, handed to the search-list fragment; stays null until
     * the lookup succeeds with a non-empty list.
     */
    private List<HSAreaItem> areas;
    /**
     * Area name currently shown in the location field and the sentence; restored into the field
     * whenever it loses focus.
     */
    private String mAreaName;
    private Sentence sentence;
    /**
     * Reused by setSpinnerAdapters and getAdapter, so it always holds whichever adapter was built
     * last.
     */
    private ArrayAdapter<CharSequence> adapter;
    /**
     * Initial area name and ID recorded by setInitialArea so the reset button can return to them.
     */
    private String defaultAreaName;
    private long defaultAreaId;
    /**
     * Spinner indexes into the min and max price tables, shared by both price listeners so each
     * can compare against the other's current choice.
     */
    private int priceMinPosition;
    private int priceMaxPosition;
    @Inject
    APIFacade apiFacade;

    /**
     * Created at field initialization, so it posts to the looper of the thread that constructs the
     * fragment; used only for the delayed price reselection.
     */
    private Handler mHandler = new Handler();

    @Override
    public void inject(AggregatorEntryPoint graph) {
        // Fills apiFacade from the dependency graph before it is used in onCreateView.
        graph.inject(this);
    }

    public static FragmentCreateReport newInstance() {
        // Sets no arguments, yet onCreateView dereferences getArguments() directly, so a caller
        // must attach a Bundle, with or without "broker_definition", before the view is created.
        return new FragmentCreateReport();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_create_report, container, false);
        // Must run after the inflate above, because the ViewHolder constructor looks its views up
        // in the outer view field.
        vh = new ViewHolder();

        sentence = new Sentence(false);
        sentence.setSentenceView(vh.sentence);


        // A passed definition means an existing report is being edited; otherwise a blank
        // definition is filled in from the spinners.
        if (getArguments().getParcelable("broker_definition") != null) {
            definition = getArguments().getParcelable("broker_definition");
        } else {
            definition = new HsBrokerReportDefinition();

        }

        // The passive location can be null. A null location, an empty area list and a failed
        // lookup all fall back to the office. The default area is applied only when no definition
        // was passed in.
        LocationUtil.getInstance(getActivity()).getLocationPassive().addOnSuccessListener(location -> {
            if (location != null) {
                apiFacade.getAreasByLatLng(location.getLatitude(), location.getLongitude(), new GenericTask.Callback<List<HSAreaItem>>() {

                    @Override
                    public void onSuccess(List<HSAreaItem> hsAreaItems) {
                        if (hsAreaItems != null && !hsAreaItems.isEmpty()) {
                            areas = hsAreaItems;
                            if (getArguments().getParcelable("broker_definition") == null) {
                                // Calls setInitialArea for every ZIP-code area, so the last ZIP
                                // entry in the list wins; if none is a ZIP code, no area is set.
                                for (HSAreaItem areaItem : hsAreaItems) {
                                    if (areaItem.getAreaTypeID() == HSAreaItem.ZIP_CODE_TYPE) {
                                        setInitialArea(areaItem.getName(), areaItem.getAreaId());

                                    }
                                }
                            }
                        } else {
                            if (getArguments().getParcelable("broker_definition") == null) {
                                HsAgentOfficeItem officeItem = userManager.getMyUserDetails().delegate().getAgentDetails().getOffice();
                                // The office city becomes the area name and the MLS office ID
                                // becomes the area ID.
                                setInitialArea(officeItem.getCity(), officeItem.getMLSOfficeID().intValue());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object failure) {
                        onSuccess(null);
                    }
                });
            } else {
                if (getArguments().getParcelable("broker_definition") == null) {
                    HsAgentOfficeItem officeItem = userManager.getMyUserDetails().delegate().getAgentDetails().getOffice();
                    setInitialArea(officeItem.getCity(), officeItem.getMLSOfficeID().intValue());
                }
            }
        });

        // Adapters must be in place before the setSelection calls below, which index into them.
        setSpinnerAdapters();


        vh.runReport.setOnClickListener(view -> {
            // The definition is sent as the "definition" extra; the button is enabled only once
            // locationSelected has run.
            getActivity().startActivity(new Intent(getActivity(), ActivityReport.class).putExtra("definition", definition));
        });

        vh.reset.setOnClickListener(view -> {
            // The sentence is hidden while every spinner goes back to its default: first entries,
            // the last max-price entry, time range index 1, and the default area.
            vh.sentence.setVisibility(View.INVISIBLE);
            vh.whoSpinner.setSelection(0);
            vh.sortBySpinner.setSelection(0);
            vh.agentRoleSpinner.setSelection(0);
            vh.propertyTypeSpinner.setSelection(0);
            vh.priceRangeMinSpinner.setSelection(0);
            vh.priceRangeMaxSpinner.setSelection(SearchFilterPriceValues.DESC_PRICE_MAX.length - 1);
            vh.timeRange.setSelection(1);
            mAreaName = defaultAreaName;
            definition.setAreaID(defaultAreaId);
            locationSelected();
            vh.sentence.setVisibility(View.VISIBLE);
        });

        // Applied before the listener is attached; the listener picks the value up when the
        // spinner reports its selection.
        vh.whoSpinner.setSelection(definition.getEntityType());
        vh.whoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The who position is stored directly as the entity type and selects phrase 0.
                definition.setEntityType((byte) position);
                sentence.setPhrase(0, Sentence.whoValues[position]);
                vh.sentence.setText(sentence.updateSentence());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        vh.agentRoleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Phrase 1 tracks the agent role; the stored value is a bit mask from
                // getAgentRoleMask.
                definition.setAgentRole(getAgentRoleMask(position));
                sentence.setPhrase(1, Sentence.agentRoleValues[position]);
                vh.sentence.setText(sentence.updateSentence());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        vh.propertyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                definition.setsPropertyType(getPropertyTypeMask(position));
                // Position 0 leaves phrase 2 empty, so that choice adds no property-type words to
                // the sentence, while the mask is 7.
                if (position == 0) {
                    sentence.setPhrase(2, "");
                } else {
                    sentence.setPhrase(2, Sentence.propertyTypeValues[position]);
                }
                vh.sentence.setText(sentence.updateSentence());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        vh.priceRangeMinSpinner.setOnItemSelectedListener(PriceMinListener);

        vh.priceRangeMaxSpinner.setOnItemSelectedListener(PriceMaxListener);


        vh.timeRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Time-range position is stored as-is and drives phrase 5.
                definition.setTimePeriod((byte) position);
                sentence.setPhrase(5, Sentence.timeRangeValues[position]);
                vh.sentence.setText(sentence.updateSentence());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        vh.sortBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored sort code is remapped from the spinner position by
                // getSortByFromPosition, while phrase 6 still uses the raw position.
                definition.setSort((byte) getSortByFromPosition(position));
                sentence.setPhrase(6, Sentence.sortByValues[position]);
                vh.sentence.setText(sentence.updateSentence());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        vh.areaContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing below runs on the first layout pass only.
                vh.areaContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Screen height in dp, multiplied by 3 and then used as a pixel height. For
                // example, 1600 px at density 2.0 gives 800 dp and a 2400 px list. The top margin
                // places the list 20 px below the measured area container.
                float dpHeight = displayMetrics.heightPixels / getActivity().getResources().getDisplayMetrics().density;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((int) dpHeight) * 3);
                layoutParams.setMargins(0, vh.areaContainer.getHeight() + 20, 0, 0);
                vh.searchAndFilterSearchListContainer.setLayoutParams(layoutParams);
            }
        });

        vh.locationEdit.setOnEditorActionListener((view, actionId, event) -> {
            // The editor action runs the typed text as a search in the child list, if it is open,
            // and returns true to consume the event.
            String text = view.getText().toString();
            FragmentExploreSearchList fragmentExploreSearchList = (FragmentExploreSearchList) getChildFragmentManager().findFragmentByTag(FragmentExploreSearchList.FRAGMENT_SEARCH_LIST_TAG);
            if (fragmentExploreSearchList != null) {
                fragmentExploreSearchList.executeSearch(text);
            }
            return true;
        });

        vh.locationEdit.setOnFocusChangeListener((view, hasFocus) -> {
            // Gaining focus adds the search list only when no fragment with its tag exists, so
            // repeated focus does not stack copies. It goes on the back stack so the popBackStack
            // on focus loss removes it.
            if (hasFocus) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentExploreSearchList fragmentSearchList = (FragmentExploreSearchList) fragmentManager.findFragmentByTag(FragmentExploreSearchList.FRAGMENT_SEARCH_LIST_TAG);
                if (fragmentSearchList == null) {
                    vh.searchAndFilterSearchListContainer.setVisibility(View.VISIBLE);
                    fragmentSearchList = FragmentExploreSearchList.newInstance();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("activity_create_report", true);
                    // areas may still be null here if the location lookup has not finished or
                    // returned nothing.
                    arguments.putSerializable("areas", (Serializable) areas);
                    fragmentSearchList.setArguments(arguments);
                    fragmentManager.beginTransaction()
                            .add(R.id.viewGroupFragmentSearchAndFilterSearchListContainer, fragmentSearchList, FragmentExploreSearchList.FRAGMENT_SEARCH_LIST_TAG)
                            .addToBackStack(null)
                            .commit();
                }
            } else if (!isRemovingOrPartOfRemovalChain()) {
                vh.locationEdit.setText(mAreaName);
                getChildFragmentManager().popBackStack();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vh.locationEdit.getWindowToken(), 0);
                vh.searchAndFilterSearchListContainer.setVisibility(View.GONE);
            }
        });


        if (getArguments().getParcelable("broker_definition") != null) {
            vh.whoSpinner.setSelection(definition.getEntityType());
            vh.agentRoleSpinner.setSelection(sentence.getAgentRoleValue(definition.getAgentRole()));
            vh.propertyTypeSpinner.setSelection(sentence.getsPropertyTypeValue(definition.getsPropertyType()));
            // Finds the last min-price index whose value equals the saved minimum; if none
            // matches, priceMinPosition keeps its previous value.
            for (int i = 0; i < SearchFilterPriceValues.VAL_PRICE_MIN.length; i++) {
                if (SearchFilterPriceValues.VAL_PRICE_MIN[i].intValue() == definition.getPriceMin()) {
                    priceMinPosition = i;
                }
            }
            // Both price spinners are reselected only when the saved maximum matches an entry, and
            // they then use whatever min index the previous loop found.
            for (int i = 0; i < SearchFilterPriceValues.VAL_PRICE_MAX.length; i++) {
                if (SearchFilterPriceValues.VAL_PRICE_MAX[i].intValue() == definition.getPriceMax()) {
                    priceMaxPosition = i;
                    vh.priceRangeMaxSpinner.setSelection(priceMaxPosition);
                    vh.priceRangeMinSpinner.setSelection(priceMinPosition);

                }
            }
            vh.timeRange.setSelection(definition.getTimePeriod());
            // The ID taken from the passed definition is reset to 0 on the copy being edited.
            definition.setID(0);

            // Editing uses the definition's own area item name and ID as both the current area and
            // the reset default.
            setInitialArea(definition.getAreaItem().getName(), definition.getAreaID());

            locationSelected();


        } else {
            // New reports start with the widest price range, its last max entry, and time range
            // index 1.
            vh.priceRangeMaxSpinner.setSelection(SearchFilterPriceValues.DESC_PRICE_MAX.length - 1);
            vh.timeRange.setSelection(1);
        }


        return view;
    }


    /**
     * The max listener runs the same swap logic as the min listener but keeps priceMinPosition as
     * the fixed side. In the non-inverted branch it takes the minimum from the definition.
     */
    private AdapterView.OnItemSelectedListener PriceMaxListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            priceMaxPosition = position;

            // An inverted range is swapped. For example, with a minimum of 500,000 and a newly
            // picked maximum of 300,000, the max index moves to the 500,000 entry and the min
            // index to the 300,000 entry, assuming both tables hold both values. The spinners stay
            // hidden until the delayed reselection fires these listeners again and the else branch
            // shows them.
            if (SearchFilterPriceValues.VAL_PRICE_MIN[priceMinPosition] > SearchFilterPriceValues.VAL_PRICE_MAX[priceMaxPosition]) {
                // The range is inverted: swap the two values and reselect them shortly after
                vh.priceRangeMinSpinner.setVisibility(View.INVISIBLE);
                vh.priceRangeMaxSpinner.setVisibility(View.INVISIBLE);

                // Last match wins; with no match, priceMaxPosition keeps the newly picked
                // position.
                for (int i = 0; i < SearchFilterPriceValues.VAL_PRICE_MAX.length; i++) {
                    if (SearchFilterPriceValues.VAL_PRICE_MAX[i].equals(SearchFilterPriceValues.VAL_PRICE_MIN[priceMinPosition])) {
                        priceMaxPosition = i;
                    }
                }
                for (int i = 0; i < SearchFilterPriceValues.VAL_PRICE_MIN.length; i++) {
                    if (SearchFilterPriceValues.VAL_PRICE_MIN[i].equals(SearchFilterPriceValues.VAL_PRICE_MAX[position])) {
                        priceMinPosition = i;
                    }
                }
                // Reselection is delayed 500 ms on mHandler. The listeners it triggers then take
                // the non-inverted branch, which writes the definition and phrase 3.
                mHandler.postDelayed(() -> {
                    vh.priceRangeMinSpinner.setSelection(priceMinPosition);
                    vh.priceRangeMaxSpinner.setSelection(priceMaxPosition);
                }, 500);


            } else {
                vh.priceRangeMinSpinner.setVisibility(View.VISIBLE);
                vh.priceRangeMaxSpinner.setVisibility(View.VISIBLE);


                // Only the maximum is written here; the sentence pairs it with the minimum already
                // stored in the definition.
                definition.setPriceMax(SearchFilterPriceValues.VAL_PRICE_MAX[priceMaxPosition]);
                sentence.setPhrase(3, sentence.getPriceField(definition.getPriceMin(), SearchFilterPriceValues.VAL_PRICE_MAX[priceMaxPosition].intValue()));
                vh.sentence.setText(sentence.updateSentence());
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AdapterView.OnItemSelectedListener PriceMinListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            priceMinPosition = position;
            // Inversion is checked against the max index shared with the other listener. The
            // definition is left untouched until the swapped selections come back through both
            // listeners.
            if (SearchFilterPriceValues.VAL_PRICE_MIN[priceMinPosition] > SearchFilterPriceValues.VAL_PRICE_MAX[priceMaxPosition]) {
                // The range is inverted: swap the two values and reselect them shortly after
                vh.priceRangeMinSpinner.setVisibility(View.INVISIBLE);
                vh.priceRangeMaxSpinner.setVisibility(View.INVISIBLE);

                for (int i = 0; i < SearchFilterPriceValues.VAL_PRICE_MIN.length; i++) {
                    // Last match wins; with no match, priceMinPosition keeps the newly picked
                    // position.
                    if (SearchFilterPriceValues.VAL_PRICE_MIN[i].equals(SearchFilterPriceValues.VAL_PRICE_MAX[priceMaxPosition])) {
                        priceMinPosition = i;
                    }
                }
                for (int i = 0; i < SearchFilterPriceValues.VAL_PRICE_MAX.length; i++) {
                    if (SearchFilterPriceValues.VAL_PRICE_MAX[i].equals(SearchFilterPriceValues.VAL_PRICE_MIN[position])) {
                        priceMaxPosition = i;
                    }
                }
                mHandler.postDelayed(() -> {
                    vh.priceRangeMinSpinner.setSelection(priceMinPosition);
                    vh.priceRangeMaxSpinner.setSelection(priceMaxPosition);
                }, 500);

            } else {
                vh.priceRangeMinSpinner.setVisibility(View.VISIBLE);
                vh.priceRangeMaxSpinner.setVisibility(View.VISIBLE);

                // Only the minimum is written here; the sentence pairs it with the maximum already
                // stored in the definition.
                definition.setPriceMin(SearchFilterPriceValues.VAL_PRICE_MIN[priceMinPosition]);
                sentence.setPhrase(3, sentence.getPriceField(SearchFilterPriceValues.VAL_PRICE_MIN[priceMinPosition].intValue(), definition.getPriceMax()));
                vh.sentence.setText(sentence.updateSentence());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public boolean onBackPressed() {
        // With the search list open, moving focus to the form root triggers the area field's
        // focus-loss branch, which pops the list. The container is hidden, and the press is then
        // still passed to the superclass.
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments.size() > 0) {
            View fragmentConfigureReport = view.findViewById(R.id.fragment_configure_report);
            fragmentConfigureReport.requestFocus();
            vh.searchAndFilterSearchListContainer.setVisibility(View.GONE);

        }
        return super.onBackPressed();
    }

    @Override
    public void onHsStreetAreaSelected(HsStreetArea streetArea, boolean locationSettingsDisabled) {

    }

    @Override
    public void onHsPropertyItemSelected(HsPropertyAddressItem propertyAddressItem, boolean locationSettingsDisabled) {

    }

    @Override
    public void onHsSchoolItemSelected(HsSchoolItem schoolItem, boolean locationSettingsDisabled) {

    }

    @Override
    public void onCurrentLocationSelected() {
    }


    @Override
    public void onHsAreaItemSelected(HSAreaItem areaItem, boolean locationSettingsDisabled) {
        // A null item is ignored. Otherwise the area ID and name are replaced, and
        // locationSelected moves focus off the field, which closes the search list.
        if (areaItem == null) {
            return;
        }
        definition.setAreaID(areaItem.getAreaId());
        mAreaName = areaItem.getName();
        locationSelected();
    }

    @Override
    public void onHsSavedSearchSelected(HsSavedSearch savedSearch) {
    }

    @Override
    public void onRemoveExplicitSearchSelected(ExplicitSearch explicitSearch) {

    }

    @Override
    public void onViewMoreSearchesSelected() {

    }

    @Override
    public void onViewMorePropertiesSelected() {

    }

    @Override
    public void onSavedSearchOrListingCartSelected(List<MLSAccountRowViewData> rowViewDataList) {

    }

    /**
     * Commits mAreaName to the form: it enables Run, sets phrase 4, rebuilds the sort-by options,
     * and moves focus to the root so the area field's search list closes.
     */
    private void locationSelected() {

        vh.runReport.setEnabled(true);
        sentence.setPhrase(4, mAreaName);

        // Short names replace every occurrence of the area placeholder string in the sort labels.
        // For example, a five-character ZIP name is substituted, while a twelve-character city
        // name leaves the resource labels unchanged. The Sentence gets the same array so phrase 6
        // matches the spinner.
        if (mAreaName.length() <= MAX_AREA_NAME_LENGTH) {
            String[] items = getResources().getStringArray(com.zenribex.citysnap.R.array.sort_by_array);
            for (int i = 0; i < items.length; i++) {
                if (items[i].contains(getString(com.zenribex.citysnap.R.string.area))) {
                    items[i] = items[i].replace(getString(com.zenribex.citysnap.R.string.area), mAreaName);
                }
            }
            sentence.setSortArrayByArea(items);
            ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.fragment_filter_spinner_item, items);
            arrayAdapter.setDropDownViewResource(com.zenribex.citysnap.R.layout.simple_spinner_dropdown_item);
            vh.sortBySpinner.setAdapter(arrayAdapter);
        } else {
            sentence.setSortArrayByArea(getResources().getStringArray(com.zenribex.citysnap.R.array.sort_by_array));
            vh.sortBySpinner.setAdapter(getAdapter(com.zenribex.citysnap.R.array.sort_by_array));
        }


        // Setting a new adapter resets the sort selection, so when editing, the saved sort code is
        // mapped back to a spinner position.
        if (getArguments().getParcelable("broker_definition") != null) {
            vh.sortBySpinner.setSelection(getSortByFromResponse(definition.getSort()));
        }

        // The sentence is rebuilt twice, once for the null check and once for the text.
        if (sentence.updateSentence() != null) {
            vh.sentence.setText(sentence.updateSentence());

        }

        View fragmentConfigureReport = view.findViewById(R.id.fragment_configure_report);
        fragmentConfigureReport.requestFocus();

        // Only on the first call are the progress indicator and field hidden; the field is shown
        // again just below with the area name.
        if (firstLocation) {
            vh.progressBar.setVisibility(View.INVISIBLE);
            vh.locationEdit.setVisibility(View.INVISIBLE);
            firstLocation = false;
        }
        vh.locationEdit.setText(mAreaName);
        vh.locationEdit.setVisibility(View.VISIBLE);
        vh.reset.setVisibility(View.VISIBLE);
        vh.locationEdit.setFocusableInTouchMode(true);
        vh.locationEdit.setFocusable(true);

    }

    /**
     * Records the area as both current and reset default, writes its ID into the definition, then
     * runs the shared locationSelected update.
     */
    private void setInitialArea(String name, long id) {
        // A lookup that ends after the user left the screen has no view to fill.
        if (!isAdded()) {
            return;
        }
        defaultAreaName = name;
        mAreaName = name;
        defaultAreaId = id;
        definition.setAreaID(defaultAreaId);
        locationSelected();
    }

    private void setSpinnerAdapters() {
        // Each of these adapters comes from a string-array resource, and its positions are what
        // the listeners and mask helpers index by.
        vh.whoSpinner.setAdapter(getAdapter(com.zenribex.citysnap.R.array.who_array));
        vh.agentRoleSpinner.setAdapter(getAdapter(com.zenribex.citysnap.R.array.agents_role_array));
        vh.propertyTypeSpinner.setAdapter(getAdapter(com.zenribex.citysnap.R.array.property_type_array));
        vh.sortBySpinner.setAdapter(getAdapter(com.zenribex.citysnap.R.array.sort_by_array));
        vh.timeRange.setAdapter(getAdapter(com.zenribex.citysnap.R.array.time_range_array));

        // The price spinners show the DESC tables, while the listeners read values from the VAL
        // tables at the same index, so the paired tables must stay aligned.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.fragment_filter_spinner_item, SearchFilterPriceValues.DESC_PRICE_MIN);
        adapter.setDropDownViewResource(com.zenribex.citysnap.R.layout.simple_spinner_dropdown_item);
        vh.priceRangeMinSpinner.setAdapter(adapter);

        adapter = new ArrayAdapter<>(getActivity(), R.layout.fragment_filter_spinner_item, SearchFilterPriceValues.DESC_PRICE_MAX);
        adapter.setDropDownViewResource(com.zenribex.citysnap.R.layout.simple_spinner_dropdown_item);
        vh.priceRangeMaxSpinner.setAdapter(adapter);
    }

    /**
     * Builds a resource-backed adapter with the shared item and dropdown layouts, and also leaves
     * it in the adapter field.
     */
    private ArrayAdapter<CharSequence> getAdapter(int id) {
        adapter = ArrayAdapter.createFromResource(getActivity(), id, R.layout.fragment_filter_spinner_item);
        adapter.setDropDownViewResource(com.zenribex.citysnap.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Caches the form views looked up once from the inflated layout; valid only while view refers
     * to the current inflation.
     */
    private class ViewHolder {
        private TextView sentence;
        private EditText locationEdit;
        private View progressBar;
        private Spinner sortBySpinner;
        private Button runReport;
        private Spinner whoSpinner;
        private Spinner agentRoleSpinner;
        private Spinner propertyTypeSpinner;
        private Spinner priceRangeMinSpinner;
        private Spinner priceRangeMaxSpinner;
        private Spinner timeRange;
        private View areaContainer;
        private View searchAndFilterSearchListContainer;
        private TextView reset;

        ViewHolder() {
            sentence = view.findViewById(R.id.sentence);
            locationEdit = view.findViewById(R.id.location_edit);
            progressBar = view.findViewById(R.id.location_progress);
            sortBySpinner = view.findViewById(R.id.sort_by_spinner);
            runReport = view.findViewById(R.id.run_report);
            whoSpinner = view.findViewById(R.id.who_spinner);
            agentRoleSpinner = view.findViewById(R.id.agent_role_spinner);
            propertyTypeSpinner = view.findViewById(R.id.property_type_spinner);
            priceRangeMinSpinner = view.findViewById(R.id.price_range_spinner_min);
            priceRangeMaxSpinner = view.findViewById(R.id.price_range_spinner_max);
            timeRange = view.findViewById(R.id.time_range_spinner);
            areaContainer = view.findViewById(R.id.area);
            searchAndFilterSearchListContainer = view.findViewById(R.id.viewGroupFragmentSearchAndFilterSearchListContainer);
            reset = view.findViewById(R.id.reset);
        }
    }

    /**
     * Maps position 1 to 1 and 2 to 2; position 0 and any other position give 3, with both bits
     * set.
     */
    private int getAgentRoleMask(int position) {
        int mask = 0;
        switch (position) {
            case 1:
                mask = 1;
                break;
            case 2:
                mask = 2;
                break;
            default:
                mask = 3;
                break;
        }
        return mask;
    }

    /**
     * Positions 1 to 3 map to single bits 1, 2 and 4; position 0 and any other position give 7,
     * all three bits.
     */
    private int getPropertyTypeMask(int position) {
        int mask = 0;
        switch (position) {
            case 1:
                mask = 1;
                break;
            case 2:
                mask = 2;
                break;
            case 3:
                mask = 4;
                break;
            default:
                mask = 7;
        }
        return mask;
    }

    /**
     * Position to sort code: 0 to 1, 1 to 3, 3 to 2, and everything else, including position 2, to
     * 0.
     */
    private int getSortByFromPosition(int position) {
        int sortBy = 0;
        switch (position) {
            case 0:
                sortBy = 1;
                break;
            case 1:
                sortBy = 3;
                break;
            case 3:
                sortBy = 2;
                break;
            default:
                sortBy = 0;
        }
        return sortBy;
    }

    /**
     * Inverse of getSortByFromPosition: code 0 to position 2, 2 to 3, 3 to 1, and 1 or any unknown
     * code to 0. For example, position 1 gives code 3, which maps back to position 1.
     */
    private int getSortByFromResponse(int sort) {
        int position = 0;
        switch (sort) {
            case 0:
                position = 2;
                break;
            case 2:
                position = 3;
                break;
            case 3:
                position = 1;
                break;
            default:
                position = 0;
        }
        return position;
    }
}
