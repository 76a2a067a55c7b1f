/*
 * Builds the bone density tracking chart by filling the advanced-osteoporosis.html asset template
 * from an inner Data object. Data reads the DEXA scans and the user's surgery date from the
 * application controller. It sorts the scans by date, formats each one as a JavaScript point with
 * a Date.UTC x value, and gives the chart size from the view. changeUnit stores a unit in a static
 * field shared by all instances and calls loadView to build the page again.
 */
package com.dalnoza.parathyroid.fragment.graphview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.user.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OsteoTrackingGraphView extends BaseGraphView
{
    private static final double X_MIN = 9.0;
    private static final double X_MAX = 13.0;
    private static final int NUM = 41;
    private static Unit unit = Unit.imperial;

    @Override
    public boolean dataAvailable() {
        // Always true, whether or not any scans exist.
        return true;
    }

    public OsteoTrackingGraphView(Context context) {
        super(context);
    }

    public OsteoTrackingGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OsteoTrackingGraphView(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String makeMustache() throws IOException
    {
        // Throws IOException if the asset cannot be opened, leaving the caller to handle it.
        final InputStreamReader stream = new InputStreamReader(this.getContext().getAssets().open("Charts/advanced-osteoporosis.html"));
        final Mustache mustache = new DefaultMustacheFactory().compile(stream, "Charts/advanced-osteoporosis.html");
        final StringWriter writer = new StringWriter();
        // Data is the template scope, so mustache.java resolves tags such as user_data or
        // operation_date to the members of Data with those names.
        mustache.execute(writer, new Data()).flush();
        // Logs the whole generated page at warning level.
        Log.w("HTML", writer.toString());
        return writer.toString();
    }

    public void changeUnit(final Unit unit) {
        // Static, so the new unit applies to every instance; only this view is rebuilt here.
        OsteoTrackingGraphView.unit = unit;
        this.loadView();
    }

    public class Data
    {
        /**
         * Sorts the returned list in place by date, earliest first, so points reach the chart in
         * time order. For example, a scan on 15 March 2021 whose score prints as -2.5 gives
         * {x:Date.UTC(2021,2,15),y:-2.5,name:"-2.5 : 03/15/2021"}.
         */
        List<String> user_data() {
            final List<String> result = new ArrayList<String>();
            final List<DexaScan> scans = ParathyroidController.getApplicationInstance().getDexaScans();
            class CustomComparator implements Comparator<DexaScan> {
                public int compare(DexaScan o1, DexaScan o2) {
                    return o1.getDate().compareTo(o2.getDate());
                }
            }
            Collections.sort(scans, new CustomComparator());
            final SimpleDateFormat dateToString = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            for (final DexaScan scan : scans) {
                result.add("{x:" + getDateString(scan) + ",y:" + scan.getOsteoScore() + ",name:\"" + scan.getOsteoScore() + " : " + dateToString.format(scan.getDate())+ "\"}");
            }
            return result;
        }

        /**
         * Returns an empty string when the user has no surgery date, so the template gets no date
         * expression.
         */
        private String getOpDate(final User user) {
            String result;
            if (user.hasSurgeryDate()) {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(user.getSurgeryDate());
                // The month is zero-based, matching JS Date.UTC. For example, 15 March 2021 gives
                // Date.UTC(2021,2,15).
                result = "Date.UTC(" + cal.get(Calendar.YEAR) + "," + cal.get(Calendar.MONTH) + "," + cal.get(Calendar.DAY_OF_MONTH) + ")";
            } else {
                result = "";
            }
            return result;
        }

        private String getOpDisplayDate(final User user) {
            String result = "";
            if (user.hasSurgeryDate()) {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(user.getSurgeryDate());
                // In an English locale, 15 March 2021 gives "Mar 15, 2021".
                result = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH) + ", " + cal.get(Calendar.YEAR);
            }
            return result;
        }

        /**
         * Uses the local calendar fields, so the time of day is dropped and the point lands on
         * midnight UTC of the local date.
         */
        private String getDateString(final DexaScan scan) {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(scan.getDate());
            return "Date.UTC(" + cal.get(Calendar.YEAR) + "," + cal.get(Calendar.MONTH) + "," + cal.get(Calendar.DAY_OF_MONTH) + ")";
        }

        String operation_date() {
            return this.getOpDate(ParathyroidController.getApplicationInstance().getUser());
        }

        String display_date() {
            return this.getOpDisplayDate(ParathyroidController.getApplicationInstance().getUser());
        }

        public int container_width() {
            return OsteoTrackingGraphView.this.getWindowWidth();
        }

        public int container_height() {
            return OsteoTrackingGraphView.this.getWindowHeight();
        }

        /**
         * Always 0.
         */
        public int margin_left() {
            return 0;
        }
    }
}
