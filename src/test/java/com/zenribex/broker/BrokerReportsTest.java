/*
 * Walks the broker report flow against the stub server as user u1. It covers the list of saved
 * definitions, the create form that builds a definition from a location, spinners and a sort, the
 * report screen that ranks rows and loads a further page, and the profile or office screen a row
 * opens. The helpers always read views from whichever activity is on top, so each step asserts on
 * the screen the previous action led to. One test swaps RxJava's io scheduler to hold an area
 * lookup back until its screen has gone.
 */
package com.zenribex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenribex.Launch;
import com.zenribex.R;
import com.zenribex.agent.OfficeActivity;
import com.zenribex.broker.model.HsBrokerReportDefinition;
import com.zenribex.user.activity.ActivityUserProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class BrokerReportsTest {
    private final Launch app = new Launch();

    @Before
    public void setUp() throws Exception {
        app.startServer("stubs/data");
        app.signIn("u1");
    }

    /**
     * Looks the id up in the current top activity, so after a navigation the same id finds the new
     * screen's view; the return type is inferred from the caller.
     */
    private <T extends View> T view(int id) {
        return app.top().findViewById(id);
    }

    /**
     * Advances the main looper by 600 ms and then settles, so work a spinner change posts with a
     * delay has run before the next assertion.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        app.settle();
    }

    private ListView reportList() {
        return view(R.id.report_list);
    }

    /** The texts of the report rows loaded (the list's adapter, past its two headers). */
    private String row(int i) {
        ListView list = reportList();
        // The row view is built directly from the adapter rather than taken from the ListView's
        // children, so rows outside the laid-out range can be read too; name and figure are joined
        // by one space.
        View row = list.getAdapter().getView(i + 2, null, list);
        return ((TextView) row.findViewById(R.id.report_row_name)).getText() + " " + ((TextView) row.findViewById(R.id.report_row_figure)).getText();
    }

    @Test
    public void myReportsListsTheAgentsDefinitionsAndOpensOneAsAReportFromMyReports() {
        app.start(new Intent(Launch.app(), ActivityMyReports.class));
        ListView list = view(R.id.my_reports_list);
        assertEquals(2, list.getCount());   // u2's definition is not listed
        assertEquals("Top offices on listing sides priced $300K – $2M in 98107 in the last 24 months", list.getItemAtPosition(0).toString());

        // Clicking position 0 opens the first definition, which lands on ActivityReport flagged as
        // coming from My Reports.
        list.performItemClick(list.getChildAt(0), 0, 0);
        app.settle();
        assertTrue(app.top() instanceof ActivityReport);
        assertTrue(app.top().getIntent().getBooleanExtra(ActivityReport.FROM_MY_REPORTS, false));
        assertEquals("2 offices in 98107", ((TextView) view(R.id.report_title)).getText().toString());
        assertEquals("Emerald Realty $6.2M", row(0));   // sorted by total volume: listings in all areas

        // Refine on that report opens the create form filled from the definition: its zip in the
        // location field and matching positions in the who, minimum price and time range spinners.
        shadowOf(app.top()).clickMenuItem(com.zenribex.citysnap.R.id.refine);
        app.settle();
        assertTrue(app.top() instanceof ActivityCreateReport);
        assertEquals("98107", ((EditText) view(R.id.location_edit)).getText().toString());
        assertEquals(1, ((Spinner) view(R.id.who_spinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) view(R.id.price_range_spinner_min)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) view(R.id.time_range_spinner)).getSelectedItemPosition());
    }

    /**
     * Grants fine location and gives the passive provider a last known location, which the create
     * form turns into zip 98102 using the stub areas.
     */
    private static void deviceInCapitolHill() {
        shadowOf(Launch.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.PASSIVE_PROVIDER);
        here.setLatitude(47.63);
        here.setLongitude(-122.32);
        shadowOf((LocationManager) Launch.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, here);
    }

    @Test
    public void createTakesTheZipOfTheDeviceLocationAndRunOpensTheReportAndSavesIt() {
        deviceInCapitolHill();
        app.start(new Intent(Launch.app(), ActivityCreateReport.class));
        // The location fills in the area, and both the default sort label and the summary sentence
        // are built from it.
        assertEquals("98102", ((EditText) view(R.id.location_edit)).getText().toString());
        assertEquals("Volume in 98102", ((Spinner) view(R.id.sort_by_spinner)).getSelectedItem().toString());
        assertEquals("Top agents on listing and buying sides in 98102 in the last 12 months by volume in 98102",
                ((TextView) view(R.id.sentence)).getText().toString());

        ((Spinner) view(R.id.sort_by_spinner)).setSelection(1);   // sides in the area
        // Lets the sort change settle before the run button is clicked.
        idle();
        view(R.id.run_report).performClick();
        app.settle();
        assertTrue(app.top() instanceof ActivityReport);
        // The report screen receives the definition as the "definition" parcelable; the second
        // sort choice is sent as sort code 3.
        HsBrokerReportDefinition sent = app.top().getIntent().getParcelableExtra("definition");
        assertEquals(98102, sent.getAreaID());
        assertEquals(3, sent.getSort());
        assertEquals("4 agents in 98102", ((TextView) view(R.id.report_title)).getText().toString());
        assertEquals("Maya Chen 2 sides", row(0));
        // u1 starts with the two definitions listed on My Reports, so three stored reports show
        // that running the report saved exactly one more.
        assertEquals(3, app.server.all("brokerReports").stream().filter(r -> "u1".equals(r.get("userId").getAsString())).count());

        shadowOf(app.top()).clickMenuItem(com.zenribex.citysnap.R.id.refine);   // not from My Reports: back to the form
        app.settle();
        assertTrue(app.top() instanceof ActivityCreateReport);
    }

    @Test
    public void aFailedAreaLookupFallsBackToTheOfficeAndOneAfterLeavingIsDropped() {
        deviceInCapitolHill();
        // The added area makes the lookup fail; the form then falls back to the office city and
        // still lets the report run.
        app.server.data.getAsJsonArray("areas").add(JsonParser.parseString("{\"id\": \"broken\", \"bounds\": \"none\"}"));   // the lookup fails
        app.start(new Intent(Launch.app(), ActivityCreateReport.class));
        assertEquals("Seattle", ((EditText) view(R.id.location_edit)).getText().toString());
        assertTrue(view(R.id.run_report).isEnabled());

        // Removing the added area again lets the second lookup succeed, but only once the test
        // scheduler releases it.
        app.server.data.getAsJsonArray("areas").remove(app.server.data.getAsJsonArray("areas").size() - 1);
        // Io work now waits for triggerActions, and any error RxJava cannot deliver is collected
        // in crashes instead of being thrown.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            app.start(new Intent(Launch.app(), ActivityCreateReport.class));   // its lookup waits
            // The screen is finished before its lookup returns; triggering io and idling the main
            // looper then delivers the late result. An empty crashes list shows that result was
            // dropped without an undeliverable error.
            app.top().finish();
            app.settle();
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(java.util.List.of(), crashes);
        } finally {
            // Resetting in finally keeps the replaced scheduler and error handler out of later
            // tests even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void withoutALocationTheOfficeIsTheAreaAndTypingOpensTheSearchListWhoseChoiceSetsTheArea() {
        // With no location granted or set, the form starts with the office city as its area.
        app.start(new Intent(Launch.app(), ActivityCreateReport.class));
        EditText location = view(R.id.location_edit);
        assertEquals("Seattle", location.getText().toString());

        // Focusing the location field shows the search list container.
        location.requestFocus();
        app.settle();
        assertEquals(View.VISIBLE, view(R.id.viewGroupFragmentSearchAndFilterSearchListContainer).getVisibility());
        location.setText("981");
        // The search action on "981" lists three matching areas.
        location.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();
        ListView results = view(R.id.search_list);
        assertEquals(3, results.getCount());
        results.performItemClick(null, 1, 1);   // 98112
        app.settle();
        // Choosing a result writes its zip into the field, hides the list again and puts the new
        // area into the sentence.
        assertEquals("98112", location.getText().toString());
        assertEquals(View.GONE, view(R.id.viewGroupFragmentSearchAndFilterSearchListContainer).getVisibility());
        assertTrue(((TextView) view(R.id.sentence)).getText().toString().contains("in 98112"));
    }

    @Test
    public void aMinimumAboveTheMaximumSwapsThePricesAndResetRestoresTheDefaults() {
        app.start(new Intent(Launch.app(), ActivityCreateReport.class));
        Spinner min = view(R.id.price_range_spinner_min), max = view(R.id.price_range_spinner_max);
        min.setSelection(5);   // $750K
        idle();
        // The pick of $500K, below the minimum, as the spinner reports it (once; Robolectric's
        // layout reports a setSelection twice).
        max.getOnItemSelectedListener().onItemSelected(max, null, 3, 3);
        // A second idle gives work queued during the first one its own 600 ms.
        idle();
        idle();
        // The maximum picked below the minimum is swapped with it, so $500K becomes the minimum
        // and $750K the maximum.
        assertEquals("$500K", min.getSelectedItem());
        assertEquals("$750K", max.getSelectedItem());
        assertEquals(View.VISIBLE, min.getVisibility());
        assertTrue(((TextView) view(R.id.sentence)).getText().toString().contains("priced $500K – $750K"));

        // A minimum of $1M picked above the maximum swaps them the same way.
        min.getOnItemSelectedListener().onItemSelected(min, null, 6, 6);
        idle();
        // Picking $1M as the minimum while $750K is the maximum swaps them again, leaving $750K as
        // the minimum and $1M as the maximum.
        assertEquals("$750K", min.getSelectedItem());
        assertEquals("$1M", max.getSelectedItem());

        ((Spinner) view(R.id.who_spinner)).setSelection(1);
        ((Spinner) view(R.id.time_range_spinner)).setSelection(0);
        // The who and time range spinners are moved off their defaults first, so the reset has
        // those to restore as well as the prices.
        idle();
        view(R.id.reset).performClick();
        idle();
        assertEquals(0, ((Spinner) view(R.id.who_spinner)).getSelectedItemPosition());
        // The default time range is position 1, the one the sentence reads as the last 12 months.
        assertEquals(1, ((Spinner) view(R.id.time_range_spinner)).getSelectedItemPosition());
        assertEquals("No min", min.getSelectedItem());
        assertEquals("No max", max.getSelectedItem());
        assertEquals("Top agents on listing and buying sides in Seattle in the last 12 months by volume in Seattle",
                ((TextView) view(R.id.sentence)).getText().toString());
    }

    @Test
    public void reportRowsOpenTheAgentOrTheOfficeAndMoreRowsLoadAtTheEnd() throws Exception {
        // Definition with entityType 0 for agent rows, areaID 98107 and priceMax at
        // Integer.MAX_VALUE, so no upper price bound applies.
        JsonObject def = JsonParser.parseString("{\"entityType\":0,\"agentRole\":3,\"propertyType\":7,\"priceMin\":0,"
                + "\"priceMax\":2147483647,\"timePeriod\":1,\"sort\":1,\"areaID\":98107}").getAsJsonObject();
        for (int i = 0; i < 21; i++) {   // 24 agents sell in 98107: two pages
            app.server.data.getAsJsonArray("users").add(JsonParser.parseString(
                    "{\"id\":\"x" + i + "\",\"user\":{\"id\":\"x" + i + "\",\"firstName\":\"Agent\",\"lastName\":\"" + i + "\"}}"));
            // Each added agent belongs to office o3, has its own entityID (300 + i) and one closed
            // sale in 98107 priced 100000 + i, so every one of them ranks as a separate row.
            app.server.data.getAsJsonArray("brokerAgents").add(JsonParser.parseString(
                    "{\"id\":\"x" + i + "\",\"officeId\":\"o3\",\"entityID\":" + (300 + i) + "}"));
            app.server.data.getAsJsonArray("brokerTransactions").add(JsonParser.parseString(
                    "{\"agentId\":\"x" + i + "\",\"areaId\":\"98107\",\"propertyType\":1,\"price\":" + (100000 + i) + ",\"side\":1,\"closeDate\":\"2026-06-01\"}"));
        }
        // Launch.intent starts the report screen with an empty JSON extra, and the definition is
        // attached as a parcelable built by Gson from the JSON above.
        app.start(Launch.intent(ActivityReport.class, "{}").putExtra("definition", new com.google.gson.Gson().fromJson(def, HsBrokerReportDefinition.class)));
        ListView list = reportList();
        // 22 = 2 headers + a first page of 20 rows; after the next page loads there are 26 = 2 +
        // all 24 agents.
        assertEquals(22, list.getCount());   // two headers and the first page
        assertEquals("Omar Haddad $1.5M", row(1));
        list.getAdapter().getView(21, null, list);   // the last row shows: the next page comes
        app.settle();
        assertEquals(26, list.getCount());

        // Position 2 is the first data row after the two headers; its agent opens a profile with
        // USER_ID and entityID extras.
        list.performItemClick(null, 2, 0);   // Grace Kim
        app.settle();
        assertTrue(app.top() instanceof ActivityUserProfile);
        assertEquals("ba5", app.top().getIntent().getStringExtra("USER_ID"));
        assertEquals(205, app.top().getIntent().getSerializableExtra("entityID"));
        assertEquals("Grace Kim", app.top().getTitle().toString());   // her profile, with her two listings
        assertTrue(app.texts().containsAll(java.util.List.of("7 Denny Way #4", "301 Market St", "$720,000")));
        // Finishing the profile returns to the report, so the list held earlier is again the one
        // on screen.
        app.top().finish();
        app.settle();
        list.performItemClick(null, 3, 0);   // Omar Haddad has no entity id
        app.settle();
        // An agent without an entity id opens the profile without any entityID extra.
        assertFalse(app.top().getIntent().hasExtra("entityID"));

        // With entityType 1 the rows are offices, and the first row opens OfficeActivity titled
        // with the office name and its area.
        def.addProperty("entityType", 1);
        app.start(Launch.intent(ActivityReport.class, "{}").putExtra("definition", new com.google.gson.Gson().fromJson(def, HsBrokerReportDefinition.class)));
        reportList().performItemClick(null, 2, 0);
        app.settle();
        assertTrue(app.top() instanceof OfficeActivity);
        assertEquals("Ballard Brokers, Ballard", app.top().getTitle().toString());
    }
}
