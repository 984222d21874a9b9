/*
 * Checks the production chart by inflating its header layout into a bare activity, handing it a
 * production parsed from JSON and reading the labels it fills in. chart builds one period per
 * volume given, and the newest period starts out selected. The arrows and touches on the bars move
 * the selection. The tests cover bar heights relative to the largest volume, the minimum bar
 * height, year labels, the summary figures, arrow visibility at either end, and the empty card.
 */
package com.zenribex.broker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenribex.R;
import com.zenribex.broker.model.HsBrokerReportProduction;
import com.zenribex.broker.view.ProductionGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductionGraphViewTest {
    /**
     * 7776000000 ms is 90 days of 86400000 ms each.
     */
    private static final long Q = 7776000000L;   // about a quarter, in ms
    private Activity activity;

    /** A chart of periods with these volumes, one quarter apart from 2025-01-01, the last partial. */
    private ProductionGraphView chart(long... volumes) {
        StringBuilder periods = new StringBuilder();
        for (int i = 0; i < volumes.length; i++) {
            // Period i starts i quarters after the first start and ends one day before the next
            // start. Sides are volume / 500000 (1500000 gives 3). The year advances every four
            // periods while the ordinal cycles 1 to 4, so index 4 is Q1 of the next year. Only the
            // last period is partial.
            long start = 1735732800000L + i * Q;
            periods.append(i == 0 ? "" : ",").append("{\"volume\":").append(volumes[i]).append(",\"sides\":").append(volumes[i] / 500000)
                    .append(",\"year\":").append(2025 + i / 4).append(",\"ordinal\":").append(i % 4 + 1).append(",\"partial\":").append(i == volumes.length - 1)
                    .append(",\"startDate\":").append(start).append(",\"endDate\":").append(start + Q - 86400000L).append("}");
        }
        HsBrokerReportProduction production = new Gson().fromJson("{\"timePeriods\":[" + periods + "],\"volumeLastYear\":3000000,"
                + "\"volumePriorYear\":4000000,\"sidesLastYear\":6,\"sidesPriorYear\":8,\"volumePercentChange\":-0.25}", HsBrokerReportProduction.class);
        // A fresh activity is built on each call, so the activity field always points at the
        // latest chart; idling lets posted layout work finish.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.report_production_header);
        ProductionGraphView chart = activity.findViewById(R.id.production_graph);
        chart.setProduction(production);
        shadowOf(Looper.getMainLooper()).idle();
        return chart;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void touch(View v, int action, float x) {
        // The event is placed at the given x with y fixed at 10, and its down time and event time
        // are both now.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        v.dispatchTouchEvent(e);
    }

    @Test
    public void barsScaleToVolumeTheNewestIsSelectedAndTheArrowsAndTouchSelectOthers() {
        chart(2000000, 0, 1000000, 500000, 1500000);
        ViewGroup bars = activity.findViewById(R.id.bars);
        assertEquals(5, bars.getChildCount());
        int tallest = bars.getChildAt(0).findViewById(R.id.barView).getLayoutParams().height;
        // 1000000 is half of the largest volume, 2000000, so its bar is half the tallest height,
        // within 1 px of rounding.
        assertEquals(tallest / 2, bars.getChildAt(2).findViewById(R.id.barView).getLayoutParams().height, 1);
        assertEquals(5, bars.getChildAt(1).findViewById(R.id.barView).getLayoutParams().height);   // no sales: the minimum
        // A year label shows only on a first-quarter bar; index 4 is the first period of the
        // second year.
        assertEquals(View.VISIBLE, bars.getChildAt(4).findViewById(R.id.year).getVisibility());      // 2026 starts
        assertEquals(View.INVISIBLE, bars.getChildAt(3).findViewById(R.id.year).getVisibility());

        // The newest, partial period is selected first, so it is labelled "(so far)" and the right
        // arrow hides because nothing is newer.
        assertEquals("$1.5M · 3 sides", text(R.id.value));
        assertEquals("Q1 (so far)", text(R.id.time));
        assertEquals(View.INVISIBLE, visibility(R.id.right_arrow));
        assertEquals("$3M", text(R.id.last_volume));
        assertEquals("$4M", text(R.id.prior_volume));
        // A volumePercentChange of -0.25 is shown as 25.0% with no sign.
        assertEquals("25.0% YoY", text(R.id.percent_change));

        // Each left arrow click selects the next older period; after three clicks the selection is
        // index 1, whose zero volume reads "No transactions".
        activity.findViewById(R.id.left_arrow).performClick();
        assertEquals("Q4: Sep 28 – Dec 26", text(R.id.time));
        activity.findViewById(R.id.left_arrow).performClick();
        activity.findViewById(R.id.left_arrow).performClick();
        assertEquals("No transactions", text(R.id.value));

        int width = bars.getWidth() / 5;
        // A touch at half a bar's width falls on the first bar, selecting it and hiding the left
        // arrow because nothing is older.
        touch(bars, MotionEvent.ACTION_DOWN, width / 2f);
        assertEquals("$2M · 4 sides", text(R.id.value));
        assertEquals(View.INVISIBLE, visibility(R.id.left_arrow));
        touch(bars, MotionEvent.ACTION_MOVE, -3f * width);   // dragged past the left edge: stays on the first bar
        assertEquals("$2M · 4 sides", text(R.id.value));
        touch(bars, MotionEvent.ACTION_UP, -3f * width);
    }

    @Test
    public void withOnePeriodNeitherArrowShows() {
        chart(750000);
        // 750000 / 500000 gives 1 side, and with a single period there is nothing to move to in
        // either direction.
        assertEquals("$750K · 1 sides", text(R.id.value));
        assertEquals(View.INVISIBLE, visibility(R.id.left_arrow));
        assertEquals(View.INVISIBLE, visibility(R.id.right_arrow));
    }

    @Test
    public void theEmptyCardReplacesTheChart() {
        ProductionGraphView chart = chart(0, 0);
        // The empty card is shown after a production has been set, and it replaces the chart
        // content.
        chart.showEmptyCard();
        assertEquals(View.VISIBLE, visibility(R.id.agent_no_production_container));
        assertEquals(View.GONE, visibility(R.id.content));
    }
}
