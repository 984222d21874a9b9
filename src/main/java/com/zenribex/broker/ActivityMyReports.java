/*
 * Shows FragmentMyReports as the single fragment under an action bar with the my-reports title,
 * and keeps the fragment in a public field. The home item acts as back, and the options menu is
 * shown empty.
 */
package com.zenribex.broker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zenribex.broker.fragment.FragmentMyReports;
import com.zenribex.core.activity.HsSingleFragmentActivity;
import com.zenribex.di.AggregatorEntryPoint;

public class ActivityMyReports extends HsSingleFragmentActivity {

    public FragmentMyReports myReportsFragment;

    @Override
    public void inject(AggregatorEntryPoint injector) {
        injector.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(com.zenribex.citysnap.R.string.my_reports));
        myReportsFragment = FragmentMyReports.newInstance();
        setInitialMainFragment(myReportsFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Returning false leaves every item other than home to default handling.
                return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
