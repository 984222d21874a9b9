/*
 * Builds the list with its two headers in onCreateView, then chains one definition source into a
 * request for the first page, which showFirstPage renders on the main thread. The page, definition
 * and office id it keeps in fields are reused by loadMore, which asks for the slice starting at
 * the current row count and merges it into the same page object the adapter shows. Every
 * subscription goes into one CompositeDisposable that onDestroy disposes.
 */
package com.zenribex.broker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.broker.ActivityReport;
import com.zenribex.broker.adapter.ReportUserAdapter;
import com.zenribex.broker.model.HsBrokerReportDefinition;
import com.zenribex.broker.model.HsBrokerReportInstance;
import com.zenribex.broker.model.HsBrokerReportProductionTimePeriod;
import com.zenribex.broker.view.ProductionGraphView;
import com.zenribex.core.fragment.HsFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Runs a report on the server and lists its rows under two headers: the title row (how many agents
 * or offices, in which area) and the production chart of the report's transactions. The
 * definition comes in the arguments, or is loaded by its id for a saved report; the one the server
 * saved is handed to the host through DefinitionCallback. More rows are loaded as the list reaches
 * its end.
 */
public class FragmentReport extends HsFragment {
    /**
     * Rows per request: the first run asks for rows from offset 0, and once those 20 are shown
     * loadMore asks from offset 20.
     */
    private static final int PAGE = 20;

    public interface DefinitionCallback {
        void getDefinition(HsBrokerReportDefinition definition);
    }

    /**
     * Holds the first-page subscription and each load-more one, so onDestroy can dispose them all
     * at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private HsBrokerReportDefinition definition;
    /**
     * The first page, grown in place by loadMore; stays null until the first page arrives.
     */
    private HsBrokerReportInstance report;
    private ReportUserAdapter adapter;
    private TextView title;
    private ProductionGraphView graph;
    /**
     * Zero when the arguments carry no office; sent with every run request.
     */
    private int officeId;

    public static FragmentReport newInstance() {
        return new FragmentReport();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ListView list = view.findViewById(R.id.report_list);
        View titleRow = inflater.inflate(R.layout.report_title_row, list, false);
        title = titleRow.findViewById(R.id.report_title);
        View header = inflater.inflate(R.layout.report_production_header, list, false);
        graph = header.findViewById(R.id.production_graph);
        list.addHeaderView(titleRow, null, false);
        list.addHeaderView(header, null, false);
        adapter = new ReportUserAdapter(requireActivity(), true, this::loadMore);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter.buildItemClickListener());

        definition = getArguments().getParcelable(ActivityReport.BROKER_DEFINITION);
        officeId = getArguments().getInt(ActivityReport.FROM_OFFICE);
        int definitionId = getArguments().getInt(ActivityReport.DEFINITION_ID);
        // A definition in the arguments is used as is; with none and an id of 0 a fresh definition
        // with its defaults is run; otherwise the saved definition with that id is fetched first.
        Observable<HsBrokerReportDefinition> loaded = definition != null || definitionId == 0
                ? Observable.just(definition != null ? definition : new HsBrokerReportDefinition())
                : apiFacade.brokerReportDefinition(definitionId);
        title.setText(R.string.report_running);
        // On failure only the title changes, so report stays null.
        disposables.add(loaded
                .flatMap(d -> apiFacade.runBrokerReport(d, officeId, 0, PAGE))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFirstPage, e -> title.setText(R.string.report_failed)));
        return view;
    }

    private void showFirstPage(HsBrokerReportInstance first) {
        report = first;
        // The server's definition replaces the one passed in, so loadMore and the host's callback
        // use that copy.
        definition = first.getDefinition();
        if (getActivity() instanceof DefinitionCallback) {
            ((DefinitionCallback) getActivity()).getDefinition(definition);
        }
        // Entity type 0 picks the agents plurals and any other value the offices ones; the total
        // chooses the plural form and fills the first placeholder, the area name the second.
        title.setText(getResources().getQuantityString(definition.getEntityType() == 0 ? R.plurals.report_agents : R.plurals.report_offices,
                first.getTotal(), first.getTotal(), first.getAreaName()));
        adapter.setSort(definition.getSort());
        adapter.setIsOffice(definition.getEntityType() == 1);
        adapter.setModel(first);

        graph.setProduction(first.getProduction());
        // True when at least one period has volume above 0; an empty period list or all-zero
        // volumes lead to the empty card.
        boolean any = false;
        for (HsBrokerReportProductionTimePeriod p : first.getProduction().getTimePeriods()) {
            any |= p.getVolume() > 0;
        }
        if (any) {
            graph.setDetails();
        } else {
            graph.showEmptyCard();
        }
    }

    /** The next page of rows, asked for by the adapter at the end of the list. */
    private void loadMore() {
        // The offset is the number of rows held: after a first page of 20 this asks for rows from
        // 20. A failed page re-sets the unchanged model.
        disposables.add(apiFacade.runBrokerReport(definition, officeId, report.getCount(), PAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next -> {
                    report.append(next);
                    adapter.setModel(report);
                }, e -> adapter.setModel(report)));
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
