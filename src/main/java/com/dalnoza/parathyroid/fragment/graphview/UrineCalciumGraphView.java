/*
 * Draws a scatter chart that pairs urine calcium results on the x axis with serum blood calcium
 * results on the y axis, by filling the urine-calcium.html asset template from an inner Data
 * object. Data matches each entry of the longer test list to the closest-in-time entry of the
 * other list. It keeps only pairs where both values are set and orders them by their time gap. The
 * axis units live in static fields shared by all instances, while stonesMode belongs to each view
 * and picks the background legend image; each change method stores its value and calls loadView to
 * rebuild the page.
 */
package com.dalnoza.parathyroid.fragment.graphview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.collection.LongSparseArray;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.data.TestData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UrineCalciumGraphView extends BaseGraphView
{
    /**
     * Static and shared by all instances; sets the x bounds and the x of each point.
     */
    private static Unit unitx;
    /**
     * Static and shared by all instances; sets the y bounds and the y of each point.
     */
    private static Unit unity;
    /**
     * 0 and 1 each pick their own legend image, and any other value picks the combined one.
     */
    private int stonesMode;
    
    static {
        UrineCalciumGraphView.unitx = Unit.imperial;
        UrineCalciumGraphView.unity = Unit.imperial;
    }
    
    public UrineCalciumGraphView(Context context) {
       super(context);
        this.stonesMode = 0;
    }
    
    public UrineCalciumGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.stonesMode = 0;
    }
    
    public UrineCalciumGraphView(Context context, AttributeSet attrs, final int defStyleAttr) {
       super(context, attrs, defStyleAttr);
        this.stonesMode = 0;
    }
    
    @Override
    public String makeMustache() throws IOException {
        final InputStreamReader stream = new InputStreamReader(this.getContext().getAssets().open("Charts/urine-calcium.html"));
        final Mustache mustache = new DefaultMustacheFactory().compile(stream, "Charts/urine-calcium.html");
        final StringWriter writer = new StringWriter();
        mustache.execute(writer, new Data()).flush();
        Log.w("HTML", writer.toString());
        return writer.toString();
    }
    
    public void changeUnitX(final Unit unit) {
        UrineCalciumGraphView.unitx = unit;
        this.loadView();
    }
    
    public void changeUnitY(final Unit unit) {
        UrineCalciumGraphView.unity = unit;
        this.loadView();
    }
    
    /**
     * stones uses the same codes as stonesMode.
     */
    public void changeStones(final int stones) {
        this.stonesMode = stones;
        this.loadView();
    }
    
    @Override
    public boolean dataAvailable() {
        // Always true; an empty chart is drawn when no pairs exist.
        return true;
    }
    
    public class Data
    {
        /**
         * Returns an empty list when either test list is empty, since no pair can form. Each pair
         * becomes an object literal whose x and y come from DataPair.toString in the chosen units,
         * while the name shows the results as entered with their own unit strings.
         */
        List<? extends String> user_data() {
            final List<BloodCalciumAndPh> bloods = ParathyroidController.getApplicationInstance().getBloodCalciumAndPhs();
            final List<UrineCalcium> urines = ParathyroidController.getApplicationInstance().getUrineCalciums();
            if (bloods.isEmpty() || urines.isEmpty()) {
                return new ArrayList<String>();
            }
            final List<DataPair> pairs = this.findCalciumUrinePairs(bloods, urines);
            final List<String> result = new ArrayList<String>();
            for (final DataPair pair : pairs) {
                result.add("{" + pair.toString() + ",name:\"" + pair.getFirst().getResult() + " " + pair.getFirst().getUnitString() + " x " + pair.getSecond().getResult() + " " + pair.getSecond().getUnitString() + "\"}");
            }
            return result;
        }

        // Pairs each entry of the longer list with the closest-in-time entry of the other list
        private List<DataPair> findCalciumUrinePairs(final List<BloodCalciumAndPh> bloods, final List<UrineCalcium> urines) {
            final List<DataPair> result = new ArrayList<DataPair>();
            // LongSparseArray keeps its keys sorted, so reading it back yields pairs from the
            // smallest time gap to the largest.
            final LongSparseArray<DataPair> map = new LongSparseArray<DataPair>();
            // When the sizes are equal, the urine list is the outer loop.
            if (bloods.size() > urines.size()) {
                for (final BloodCalciumAndPh blood : bloods) {
                    final DataPair dp = new DataPair(null, null);
                    // Starts at the current epoch milliseconds, so any gap below that counts.
                    // Because the test is strict less-than, the first entry among equal gaps wins.
                    long closestTime = Calendar.getInstance().getTimeInMillis();
                    // One entry of the shorter list can be the partner of several entries of the
                    // longer one.
                    for (final UrineCalcium urine : urines) {
                        final long diff = Math.abs(blood.getDate().getTime() - urine.getDate().getTime());
                        // Entries whose result is not set are passed over, so an outer entry can
                        // end up with no partner.
                        if (diff < closestTime && blood.getSerumBloodCalcium().isSet() && urine.getUrineCalcium().isSet()) {
                            // Both branches store urine calcium as first and blood calcium as
                            // second, so x is always urine and y always blood.
                            dp.setSecond(blood.getSerumBloodCalcium());
                            dp.setFirst(urine.getUrineCalcium());
                            closestTime = diff;
                        }
                    }
                    // An outer entry that found no partner is dropped.
                    if (dp.getFirst() != null) {
                        // Keyed by the gap in millis. A taken key moves on by a millisecond, so
                        // pairs with the same gap are all kept.
                        while (map.indexOfKey(closestTime) >= 0) ++closestTime;
                        map.put(closestTime, dp);
                    }
                }
            }
            else {
                // Mirrors the branch above with the loops swapped, urine outside and blood inside.
                for (final UrineCalcium urine : urines) {
                    final DataPair dp = new DataPair(null, null);
                    long closestTime = Calendar.getInstance().getTimeInMillis();
                    for (final BloodCalciumAndPh blood : bloods) {
                        final long diff = Math.abs(blood.getDate().getTime() - urine.getDate().getTime());
                        if (diff < closestTime && blood.getSerumBloodCalcium().isSet() && urine.getUrineCalcium().isSet()) {
                            dp.setSecond(blood.getSerumBloodCalcium());
                            dp.setFirst(urine.getUrineCalcium());
                            closestTime = diff;
                        }
                    }
                    if (dp.getFirst() != null) {
                        while (map.indexOfKey(closestTime) >= 0) ++closestTime;
                        map.put(closestTime, dp);
                    }
                }
            }
            // Index order follows the sorted keys, so the result is ordered by time gap.
            for (int i = 0; i < map.size(); ++i) {
                // Logs each pair's raw results at error level.
                Log.e("DATA", map.valueAt(i).getFirst().getResult() + " X " + map.valueAt(i).getSecond().getResult());
                result.add(map.valueAt(i));
            }
            return result;
        }
        
        float x_min() {
            return 0.0f;
        }
        
        float x_max() {
            // Metric scales by 0.025, the urine calcium factor, so 1000 becomes 25.
            return 1000.0f * ((UrineCalciumGraphView.unitx == Unit.imperial) ? 1.0f : 0.025f);
        }
        
        float y_min() {
            // Metric multiplies by 0.25, so 8 becomes 2.
            return 8.0f * ((UrineCalciumGraphView.unity == Unit.imperial) ? 1.0f : 0.25f);
        }
        
        float y_max() {
            // Metric multiplies by 0.2495, so 14 becomes 3.493, the same y factor used for the
            // points.
            return 14.0f * ((UrineCalciumGraphView.unity == Unit.imperial) ? 1.0f : 0.2495f);
        }
        
        /**
         * For example, stonesMode 1 gives the stones legend, and 2 or a negative value both give
         * the combined legend.
         */
        String background() {
            String result;
            if (UrineCalciumGraphView.this.stonesMode == 0) {
                result = "urinecalcium_noStones_legend.png";
            }
            else if (UrineCalciumGraphView.this.stonesMode == 1) {
                result = "urinecalcium_stones_legend.png";
            }
            else {
                result = "urinecalcium_both_legend.png";
            }
            return result;
        }
        
        public int container_width() {
            return UrineCalciumGraphView.this.getWindowWidth();
        }
        
        public int container_height() {
            return UrineCalciumGraphView.this.getWindowHeight();
        }
        
        /**
         * Always 0.
         */
        public int margin_left() {
            return 0;
        }
        
        /**
         * Mutable holder that findCalciumUrinePairs fills with the urine result as first and the
         * blood result as second; toString needs both to be set.
         */
        private class DataPair
        {
            private TestData first;
            private TestData second;
            
            public DataPair(final TestData first, final TestData second) {
                super();
                this.first = first;
                this.second = second;
            }
            
            public TestData getFirst() {
                return this.first;
            }
            
            public void setFirst(final TestData first) {
                this.first = first;
            }
            
            public TestData getSecond() {
                return this.second;
            }
            
            public void setSecond(final TestData second) {
                this.second = second;
            }
            
            @Override
            public String toString() {
                // Points are converted from the imperial value with the same factor as the axis
                // bounds. For example, 200 mg/24 becomes 5 and 10 mg/dl becomes 2.495.
                return "x: " + this.first.getResultinImperial() * ((UrineCalciumGraphView.unitx == Unit.imperial) ? 1.0 : 0.025) + ", y:" + this.second.getResultinImperial() * ((UrineCalciumGraphView.unity == Unit.imperial) ? 1.0 : 0.2495);
            }
        }
    }
}
