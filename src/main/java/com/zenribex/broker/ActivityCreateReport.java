/*
 * Hosts FragmentCreateReport as the single fragment under an action bar with up navigation and the
 * create-report title. The report definition arrives as the "broker_definition" extra and is
 * copied unchanged into the fragment's arguments under the same key; if the extra is absent, the
 * fragment receives null. The home item acts as back, and the options menu is shown without
 * inflating any items.
 */
package com.zenribex.broker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zenribex.broker.fragment.FragmentCreateReport;
import com.zenribex.broker.model.HsBrokerReportDefinition;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.di.AggregatorEntryPoint;

public class ActivityCreateReport extends HsSingleFragmentActivity {
    private HsBrokerReportDefinition definition;

    public static final String AREAS = "areas";
    public static final String DEFINITION = "definition";
    public static final String ACTIVITY_CREATE_REPORT = "activity_create_report";

    @Override
    public void inject(AggregatorEntryPoint injector) {
        injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(com.zenribex.citysnap.R.string.create_report));
        }

        Bundle arg = new Bundle();
        FragmentCreateReport createReport = FragmentCreateReport.newInstance();
        // This literal key is the value of ActivityReport.BROKER_DEFINITION, so ActivityReport's
        // refine action can open this screen with its current definition.
        definition = getIntent().getParcelableExtra("broker_definition");
        arg.putParcelable("broker_definition", definition);
        createReport.setArguments(arg);
        setInitialMainFragment(createReport);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
