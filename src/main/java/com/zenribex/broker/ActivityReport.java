/*
 * Shows a broker report through FragmentReport, copying the definition, office id and definition
 * id from the launching intent into the fragment's arguments. The fragment can send back an
 * updated definition through getDefinition, which replaces the stored one. The report menu is
 * inflated only when no office id was given. Its refine item either goes back or, when the screen
 * was opened from My Reports, starts ActivityCreateReport with the current definition.
 */
package com.zenribex.broker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zenribex.broker.fragment.FragmentReport;
import com.zenribex.broker.model.HsBrokerReportDefinition;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.di.AggregatorEntryPoint;

public class ActivityReport extends HsSingleFragmentActivity implements FragmentReport.DefinitionCallback {
    private HsBrokerReportDefinition definition;

    public static final String FROM_MY_REPORTS = "from_my_reports";
    public static final String FROM_OFFICE = "from_office";
    public static final String BROKER_DEFINITION = "broker_definition";
    public static final String DEFINITION_ID = "definition_id";
    private boolean isFromMyReports;
    /**
     * The default of 0 means the intent carried no office id, and only then is the report menu
     * inflated.
     */
    private int officeId;

    @Override
    public void inject(AggregatorEntryPoint injector) {
        injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(com.zenribex.citysnap.R.string.my_report));
        }

        FragmentReport fragmentReport = FragmentReport.newInstance();

        Intent intent = getIntent();
        Bundle arg = new Bundle();
        // The definition is read with the literal "definition" key, which matches
        // ActivityCreateReport.DEFINITION, but is passed to the fragment under BROKER_DEFINITION.
        definition = intent.getParcelableExtra("definition");
        isFromMyReports = intent.getBooleanExtra(FROM_MY_REPORTS, false);
        officeId = intent.getIntExtra(FROM_OFFICE, 0);
        arg.putParcelable(BROKER_DEFINITION, definition);
        arg.putInt(FROM_OFFICE, officeId);
        arg.putInt(DEFINITION_ID, intent.getIntExtra(DEFINITION_ID, 0));
        fragmentReport.setArguments(arg);
        setInitialMainFragment(fragmentReport);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (officeId == 0) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(com.zenribex.citysnap.R.menu.report_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == com.zenribex.citysnap.R.id.refine) {
            // Outside My Reports, refine simply goes back. From My Reports it opens
            // ActivityCreateReport with the latest definition, which getDefinition may have
            // replaced since onCreate.
            if (!isFromMyReports) {
                onBackPressed();
            } else {
                Intent reportIntent = new Intent(this, ActivityCreateReport.class);
                reportIntent.putExtra(BROKER_DEFINITION, definition);
                startActivity(reportIntent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getDefinition(HsBrokerReportDefinition definition) {
        // Storing the fragment's definition means a later refine passes the updated definition
        // rather than the one from the intent.
        this.definition = definition;
    }
}
