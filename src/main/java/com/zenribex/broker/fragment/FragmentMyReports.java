/*
 * Lists the signed-in agent's saved report definitions, each written as its readable sentence.
 * onCreateView sets up the list and requests the definitions. show then fills two things in the
 * same order: the definitions list and the adapter's sentences. That shared order lets a tapped
 * position find its definition and open ActivityReport with that definition's id. The subscription
 * lives in a CompositeDisposable that is disposed in onDestroy.
 */
package com.zenribex.broker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.broker.ActivityReport;
import com.zenribex.broker.Sentence;
import com.zenribex.broker.model.HsBrokerReportDefinition;
import com.zenribex.core.fragment.HsFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The signed-in agent's saved report definitions, each shown as its sentence; tapping one opens
 * its report from My Reports.
 */
public class FragmentMyReports extends HsFragment {
    /**
     * Kept parallel to the adapter's sentences, index for index.
     */
    private final List<HsBrokerReportDefinition> definitions = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayAdapter<CharSequence> adapter;
    private TextView empty;

    public static FragmentMyReports newInstance() {
        return new FragmentMyReports();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reports, container, false);
        ListView list = view.findViewById(R.id.my_reports_list);
        empty = view.findViewById(R.id.my_reports_empty);
        adapter = new ArrayAdapter<>(requireContext(), R.layout.fragment_filter_spinner_item, new ArrayList<>());
        list.setAdapter(adapter);
        // position indexes definitions directly, which relies on show filling both lists in the
        // same order.
        list.setOnItemClickListener((parent, v, position, id) -> startActivity(new Intent(getActivity(), ActivityReport.class)
                .putExtra(ActivityReport.FROM_MY_REPORTS, true)
                .putExtra(ActivityReport.DEFINITION_ID, definitions.get(position).getID())));
        disposables.add(apiFacade.brokerReportDefinitions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, e -> empty.setText(R.string.my_reports_failed)));
        return view;
    }

    /**
     * Replaces both lists with the new answer, keeping them aligned.
     */
    private void show(List<HsBrokerReportDefinition> saved) {
        definitions.clear();
        definitions.addAll(saved);
        adapter.clear();
        for (HsBrokerReportDefinition d : saved) {
            adapter.add(describe(d));
        }
        // Resets the text, which the failure path may have changed, before the visibility decides
        // whether it shows.
        empty.setText(R.string.my_reports_empty);
        empty.setVisibility(saved.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The definition as the create form's sentence reads it. */
    static CharSequence describe(HsBrokerReportDefinition d) {
        // false makes the area read "in <name>"; if the definition has no area, updateSentence
        // returns null.
        Sentence sentence = new Sentence(false);
        // Role masks map to spinner positions, so mask 3 gives 0 ("on listing and buying sides").
        // Property mask 7 likewise gives 0, the empty phrase, which is skipped.
        int role = sentence.getAgentRoleValue(d.getAgentRole());
        int type = sentence.getsPropertyTypeValue(d.getsPropertyType());
        sentence.setPhrase(0, Sentence.whoValues[d.getEntityType()]);
        sentence.setPhrase(1, Sentence.agentRoleValues[role]);
        sentence.setPhrase(2, Sentence.propertyTypeValues[type]);
        sentence.setPhrase(3, sentence.getPriceField(d.getPriceMin(), d.getPriceMax()));
        sentence.setPhrase(4, d.getAreaItem() == null ? "" : d.getAreaItem().getName());
        sentence.setPhrase(5, Sentence.timeRangeValues[d.getTimePeriod()]);
        // The sort phrase is blanked, so no "by …" part appears. For example, entity 0, role 1,
        // type 2, any price, area 98102 and period 1 read "Top agents on listing sides for condos
        // in 98102 in the last 12 months".
        sentence.setPhrase(6, "");
        return sentence.updateSentence();
    }

    @Override
    public void onDestroy() {
        // Disposing the subscription stops a late answer from touching this fragment's views.
        disposables.dispose();
        super.onDestroy();
    }
}
