/*
 * Draws a vitamin D tracking chart by filling the advanced-vitamind.html asset template from an
 * inner Data object. Data sorts the user's vitamin D results by date and turns each into a
 * JavaScript point with a Date.UTC x value and a y value taken from the imperial result. When the
 * unit is not imperial, it scales the y axis range and the normal band by 2.496. It also supplies
 * the surgery date as a Date.UTC expression and as display text, plus the chart size from the
 * view. The unit is a static field shared by all instances, and changeUnit stores it and calls
 * loadView to rebuild the page.
 */
package com.dalnoza.parathyroid.fragment.graphview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.VitaminD;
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

public class VitaDTrackingGraphView extends BaseGraphView
{
    /**
     * Static and shared by all instances; read each time the page is built.
     */
    private static Unit unit;
    
    static {
        VitaDTrackingGraphView.unit = Unit.imperial;
    }
    
    public VitaDTrackingGraphView(Context context)
    {
        super(context);

    }
    
    @Override
    public boolean dataAvailable() {
        // Always true, even with no results.
        return true;
    }
    
    public VitaDTrackingGraphView(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public VitaDTrackingGraphView(Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public String makeMustache() throws IOException {
        // Throws IOException if the asset cannot be opened, leaving the caller to handle it.
        final InputStreamReader stream = new InputStreamReader(this.getContext().getAssets().open("Charts/advanced-vitamind.html"));
        final Mustache mustache = new DefaultMustacheFactory().compile(stream, "Charts/advanced-vitamind.html");
        final StringWriter writer = new StringWriter();
        // Data is the template scope, so tags such as y_max resolve to its members of the same
        // name.
        mustache.execute(writer, new Data()).flush();
        Log.w("HTML", writer.toString());
        return writer.toString();
    }
    
    public void changeUnit(final Unit unit) {
        // Applies to every instance; only this view is rebuilt here.
        VitaDTrackingGraphView.unit = unit;
        this.loadView();
    }
    
    public class Data
    {
        List<String> user_data() {
            final List<String> result = new ArrayList<String>();
            // Sorts the user's list in place, earliest first, so points reach the chart in time
            // order.
            final List<VitaminD> vitaminDs = ParathyroidController.getApplicationInstance().getUser().getVitD();
            Collections.sort(vitaminDs, new Comparator<VitaminD>() {
                @Override
                public int compare(final VitaminD o1, final VitaminD o2) {
                    return o1.getDate().compareTo(o2.getDate());
                }
            });
            final SimpleDateFormat dateToString = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

            for (final VitaminD vitaminD : vitaminDs) {
                final Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.setTime(vitaminD.getDate());
                // y always starts from the imperial result, multiplied by 2.496 for metric, while
                // name shows the result as entered with its unit string. For example, an imperial
                // result of 30 plotted in metric gives a y of about 74.88, and x is Date.UTC with
                // the year, zero-based month and day.
                result.add("{x:Date.UTC(" + cal.get(Calendar.YEAR) + "," + cal.get(Calendar.MONTH) + "," + cal.get(Calendar.DAY_OF_MONTH) + "),y:" + vitaminD.getVitaminD().getResultinImperial() * ((VitaDTrackingGraphView.unit == Unit.imperial) ? 1.0f : 2.496f) + ",name:\"" + vitaminD.getVitaminD().getResult() + " "+ vitaminD.getVitaminD().getUnitString() + " : " + dateToString.format(vitaminD.getDate())+ "\"}");
            }
            return result;
        }
        
        float y_min() {
            return 0.0f;
        }
        
        float y_max() {
            // Metric scales 80 to 199.68.
            return 80.0f * ((VitaDTrackingGraphView.unit == Unit.imperial) ? 1.0f : 2.496f);
        }
        
        float y_min_normal() {
            // Lower edge of the normal band: 30, or 74.88 in metric.
            return 30.0f * ((VitaDTrackingGraphView.unit == Unit.imperial) ? 1.0f : 2.496f);
        }
        
        float y_max_normal() {
            // Same value as y_max, so the normal band reaches the top of the axis.
            return 80.0f * ((VitaDTrackingGraphView.unit == Unit.imperial) ? 1.0f : 2.496f);
        }
        
        private String getOpDate(final User user) {
            String result = "";
            if (user.hasSurgeryDate()) {
                final Calendar cal = Calendar.getInstance();
                cal.setTime(user.getSurgeryDate());
                // The month is zero-based, matching JS Date.UTC.
                result = "Date.UTC(" + cal.get(Calendar.YEAR) + "," + cal.get(Calendar.MONTH) + "," + cal.get(Calendar.DAY_OF_MONTH) + ")";
            }
            // Logs the expression, which is empty when there is no surgery date.
            Log.d(" result = ", result);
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
        
        String operation_date() {
            return this.getOpDate(ParathyroidController.getApplicationInstance().getUser());
        }
        
        String display_date() {
            return this.getOpDisplayDate(ParathyroidController.getApplicationInstance().getUser());
        }
        
        public int container_width() {
            return VitaDTrackingGraphView.this.getWindowWidth();
        }
        
        public int container_height() {
            return VitaDTrackingGraphView.this.getWindowHeight();
        }
        
        /**
         * Always 0.
         */
        public int margin_left() {
            return 0;
        }
    }
}
