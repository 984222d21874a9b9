/*
 * Built from XML through its one constructor; setDetails fills four text views found by id from a
 * report row, the list position and the report's sort, and the rank it shows is the position plus
 * one, so position 0 reads 1.
 */
package com.zenribex.broker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenribex.R;
import com.zenribex.broker.model.HsBrokerReportInstanceResult;
import com.zenribex.util.StringUtil;

/** A report row: rank, the agent or office, where it works, and the figure the report sorts by. */
public class ReportRowView extends LinearLayout {
    public ReportRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sort codes: 0 total volume, 1 volume in the area, 2 total sides, 3 sides in the area. */
    public void setDetails(HsBrokerReportInstanceResult item, int sort, int position, boolean isOffice) {
        ((TextView) findViewById(R.id.report_row_rank)).setText(String.valueOf(position + 1));
        TextView name = findViewById(R.id.report_row_name);
        TextView where = findViewById(R.id.report_row_where);
        // Office rows show the office's name and city; agent rows show first and last name, with
        // the office name, or an empty text when the row has no office.
        if (isOffice) {
            name.setText(item.getOffice().getName());
            where.setText(item.getOffice().getCity());
        } else {
            name.setText(item.getAgent().getFirstName() + " " + item.getAgent().delegate().getLastName());
            where.setText(item.getOffice() == null ? "" : item.getOffice().getName());
        }
        String figure;
        // Codes other than 0, 2 and 3, sort 1 among them, show volume in the area. The sides
        // figures pick their plural form by the count, so 1 side and 5 sides can read differently.
        switch (sort) {
            case 0:
                figure = StringUtil.inDollars(item.getTotalVolume(), true);
                break;
            case 2:
                figure = getResources().getQuantityString(R.plurals.report_sides, item.getTotalSides(), item.getTotalSides());
                break;
            case 3:
                figure = getResources().getQuantityString(R.plurals.report_sides, item.getAreaSides(), item.getAreaSides());
                break;
            default:
                figure = StringUtil.inDollars(item.getAreaVolume(), true);
        }
        ((TextView) findViewById(R.id.report_row_figure)).setText(figure);
    }
}
