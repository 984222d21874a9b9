/*
 * Feeds broker report results to an InfiniteAdapter list and, when a row is tapped, opens either
 * the agent's profile or the office screen. Rows are ReportRowView instances with alternating
 * backgrounds, filled using the sort mode and office flag that callers set through setSort and
 * setIsOffice. When the base class asks for more rows, the request goes to the OnRequestMore
 * callback supplied at construction. The no-results overrides supply no image, text or action
 * button, and refreshData returns false.
 */
package com.zenribex.broker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenribex.R;
import com.zenribex.agent.OfficeActivity;
import com.zenribex.agent.api.model.HsAgentOfficeItem;
import com.zenribex.broker.model.HsBrokerReportInstanceResult;
import com.zenribex.broker.view.ReportRowView;
import com.zenribex.core.activity.HsActivity;
import com.zenribex.core.adapter.InfiniteAdapter;
import com.zenribex.user.activity.ActivityUserProfile;
import com.zenribex.user.api.model.HsUserDetails;

public class ReportUserAdapter extends InfiniteAdapter {

    private Activity activity;
    private int sort;
    private boolean isOffice;
    /**
     * requestMore calls this callback without a null check, so it must be non-null whenever the
     * base class asks for more rows.
     */
    private OnRequestMore onRequestMore;

    public interface OnRequestMore {
        void getNewData();
    }

    public ReportUserAdapter(Activity activity, boolean shouldInfiniteScroll, OnRequestMore onRequestMore) {
        super(activity, shouldInfiniteScroll);
        this.activity = activity;
        this.onRequestMore = onRequestMore;
    }

    @Override
    public void requestMore() {
        onRequestMore.getNewData();
    }

    @Override
    public AdapterView.OnItemClickListener buildItemClickListener() {
        return (av, view, position, id) -> {
            // Make sure this is not the report title row or the header.
            if (position > 1) {
                // Click positions count the title row and the header, so the model index is the
                // position minus two: position 2 maps to item 0 and position 3 to item 1.
                final HsBrokerReportInstanceResult item = (HsBrokerReportInstanceResult) getModel().getItem(position - 2);

                // The current intent is pushed for every row past the header, before checking
                // whether the row has an agent or an office.
                HsActivity.parents.push(activity.getIntent());
                HsUserDetails agent = item.getAgent();
                HsAgentOfficeItem office = item.getOffice();
                // An agent takes precedence over an office. Entity ID and entity type are added as
                // extras only when they are non-null.
                if (agent != null) {
                    Intent i = new Intent(context, ActivityUserProfile.class)
                               .putExtra("USER_ID", agent.getUserID());
                    if (agent.getEntityID() != null) {
                        i.putExtra("entityID", agent.getEntityID());
                    }
                    if (agent.getEntityType() != null) {
                        i.putExtra("entityType", agent.getEntityType());
                    }
                    context.startActivity(i);
                } else if (office != null) {

                    context.startActivity(new Intent(context, OfficeActivity.class)
                                              .putExtra("arg_hs_agent_office_item", office));
                }
            }

        };
    }

    @Override
    public int getNoResultsImageResId() {
        return 0;
    }

    @Override
    public CharSequence getNoResultsText() {
        return null;
    }

    @Override
    public CharSequence getNoResultsTextHeader() {
        return null;
    }

    @Override
    public boolean hookUpNoResultsActionButton(Button actionButton) {
        return false;
    }

    @Override
    public View buildRowView(int position, View convertView, ViewGroup parent) {
        ReportRowView view;
        // convertView is reused only when it is already a ReportRowView. Otherwise report_row is
        // inflated without attaching, and the list adds it.
        if (convertView instanceof ReportRowView) {
            view = (ReportRowView) convertView;
        } else {
            view = (ReportRowView) LayoutInflater.from(context).inflate(R.layout.report_row, parent, false);
        }
        // The low bit picks the background: even positions such as 0 get onclick_effect, and odd
        // positions such as 1 get onclick_effect_dark_to_light.
        if ((position & 1) == 0) {
            view.setBackgroundResource(com.zenribex.citysnap.R.drawable.onclick_effect);
        } else {
            view.setBackgroundResource(com.zenribex.citysnap.R.drawable.onclick_effect_dark_to_light);
        }
        // Here the position indexes the model directly, without the click listener's offset of
        // two. It is also passed to the row together with the sort mode and office flag.
        view.setDetails((HsBrokerReportInstanceResult) getModel().getItem(position), sort, position, isOffice);
        return view;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setIsOffice(boolean isOffice) {
        this.isOffice = isOffice;
    }

    @Override
    public boolean refreshData() {
        return false;
    }


}
