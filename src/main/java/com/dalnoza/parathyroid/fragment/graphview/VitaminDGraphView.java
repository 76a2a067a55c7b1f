/*
 * Builds an HTML scatter chart of serum calcium against vitamin D by rendering the asset template
 * Charts/vitamin-d.html with an inner Data object as its context, and the template's names are
 * looked up on Data's methods. Data reads the stored calcium and vitamin D results from the
 * application controller. It pairs each entry of the shorter list with the nearest-dated entry of
 * the other list through findNearest, then formats each pair as a point literal. The axis units
 * are static fields shared by every instance: changeUnitX and changeUnitY set them and then call
 * loadView, and later renders read the new units for bounds, labels and converted coordinates.
 */
package com.dalnoza.parathyroid.fragment.graphview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.ResultData;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.TestData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class VitaminDGraphView extends BaseGraphView
{
    /**
     * Unit of the calcium (x) axis; being static, a change made through one view is seen by all
     * instances.
     */
    private static Unit unitx;
    private static Unit unity;

    /**
     * Both axes start in imperial units until changeUnitX or changeUnitY is called.
     */
    static
    {
        unitx = Unit.imperial;
        unity = Unit.imperial;

    }

    /**
     * Rendering context passed to mustache.execute; as an inner class it can use the enclosing
     * view's operation_date, window size and findNearest.
     */
    public class Data
    {
        /**
         * Returns one point string per calcium/vitamin D pair, or an empty list when either list
         * is empty, so findNearest is never called with an empty list here.
         */
        List<String> user_data()
        {
            List<BloodCalciumAndPh> bcps = ParathyroidController.getApplicationInstance().getBloodCalciumAndPhs();
            List<VitaminD> vds = ParathyroidController.getApplicationInstance().getVitaminDs();
            if (!bcps.isEmpty() && !vds.isEmpty())
            {
                List<DataPair> datapairs = findVitaminDPairs (bcps, vds);
                List<String> results = new ArrayList<>();
                for (DataPair dp : datapairs)
                {
                    String point_string = dp.toString();
                    float x_val = dp.getFirst().getResult();
                    String x_val_unit = dp.getFirst().getUnitString();
                    float y_val = dp.getSecond().getResult();
                    String y_val_unit = dp.getSecond().getUnitString();
                    // The two test dates are compared with operation_date to get a color code,
                    // which getColorInfoString turns into text appended after the name.
                    int cinfo = compareTwoDatesToOperationDate(
                            dp.getFirst().getDate(),
                            dp.getSecond().getDate(),
                            operation_date);
                    // The coordinates come from DataPair.toString in axis units, but the label
                    // uses each result's stored value and unit string, so the label can be in
                    // different units from the axes; e.g. {x: 10.0, y:30.0,name:"10.0 mg/dl x 30.0
                    // ng/ml"...}.
                    results.add("{"+point_string+",name:\""+x_val+" "+x_val_unit+" x "+y_val+" "+y_val_unit+"\""+getColorInfoString(cinfo)+"}");
                }
                return results;
            }
            else
                return new ArrayList<>();
        }

        // Pairs each entry of the shorter list with the nearest-dated entry of the other list
        private List<DataPair> findVitaminDPairs(List<BloodCalciumAndPh> bcps, List<VitaminD> vds)
        {
            List<DataPair> result = new ArrayList<>();
            // The number of pairs equals the smaller list's size: 2 calcium and 5 vitamin D
            // results give 2 pairs, and equal sizes take the else branch; entries of the longer
            // list may be skipped or matched more than once.
            if (bcps.size() < vds.size())
            {
                for (BloodCalciumAndPh bcp : bcps)
                {
                    // The cast holds because findNearest returns an element of the list it is
                    // given, here vds.
                    VitaminD vd = (VitaminD) VitaminDGraphView.this.findNearest(bcp.getDate().getTime(), vds);
                    result.add(new DataPair(bcp.getSerumBloodCalcium(), vd.getVitaminD()));
                }
            }
            else
            {
                for (VitaminD vd : vds)
                {
                    BloodCalciumAndPh bcp = (BloodCalciumAndPh) VitaminDGraphView.this.findNearest(vd.getDate().getTime(), bcps);
                    result.add(new DataPair(bcp.getSerumBloodCalcium(), vd.getVitaminD()));
                }
            }
            return result;
        }

        float y_max()
        {
            // A metric axis scales the imperial bounds: vitamin D by 2.496, so y 0..70 becomes
            // 0..174.72, and calcium by .2495, so x 8..14 becomes 1.996..3.493.
            return (unity == Unit.imperial ? 1.f : 2.496f) * 70;
        }
        float y_min()
        {
            return (0);
        }
        float x_min()
        {
            return (unitx == Unit.imperial ? 1.f : .2495f) * 8;
        }
        float x_max()
        {
            return (unitx == Unit.imperial ? 1.f : .2495f) * 14;
        }
        /**
         * Matches the factor x_min and x_max apply, so the axis label agrees with the axis range.
         */
        String calcium_unit_string()
        {
            if (unitx == Unit.imperial)
                return "mg/dl";
            else
                return "mmol/L";
        }
        String vitd_unit_string()
        {
            if (unity == Unit.imperial)
                return "ng/ml";
            else
                return "nmol/L";
        }

        /**
         * Chart size comes from the enclosing view's getWindowWidth and getWindowHeight at render
         * time.
         */
        public int container_width()
        {
            return getWindowWidth();
        }

        public int container_height()
        {
            return getWindowHeight();
        }

        String background_image()
        {
            return ("file:///android_asset/Charts/img/graph-vitd.png");
        }
        public int margin_left()
        {
            return 0;
        }
        /**
         * Holds one chart point: first is always the calcium TestData and second the vitamin D
         * TestData, as built in findVitaminDPairs.
         */
        private class DataPair
        {
            private TestData first;
            private TestData second;
            public DataPair(TestData first, TestData second)
            {
                this.first = first;
                this.second = second;
            }
            public TestData getFirst()
            {
                return first;
            }
            public void setFirst(TestData first)
            {
                this.first = first;
            }
            public TestData getSecond()
            {
                return second;
            }
            public void setSecond(TestData second)
            {
                this.second = second;
            }

            @Override
            public String toString()
            {
                // Example: 10 mg/dl calcium on a metric x axis gives x: 2.495.
                return "x: " + (first.getResultinImperial()*(unitx == Unit.imperial ? 1.f : .2495f)) +
                       ", y:" + (second.getResultinImperial()*(unity == Unit.imperial ? 1.f : 2.496f));
            }
        }
    }

    public VitaminDGraphView(Context context)
    {
        super(context);
    }

    public VitaminDGraphView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VitaminDGraphView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always true, so the chart renders even with no stored results; user_data then gives an empty
     * point list.
     */
    @Override
    public boolean dataAvailable()
    {
        return true;
    }

    @Override
    public String makeMustache() throws IOException
    {
        // The template is read from assets on every call and rendered with a new Data, so current
        // units and stored results are read each time; an IOException from opening the asset
        // propagates to the caller.
        InputStreamReader reader = new InputStreamReader(this.getContext().getAssets().open("Charts/vitamin-d.html"));
        Mustache mustache = new DefaultMustacheFactory().compile(reader, "Charts/vitamin-d.html");
        StringWriter writer = new StringWriter();
        mustache.execute(writer, new Data()).flush();
        // Writes the full generated HTML to the log at warning level on every render.
        Log.w("HTML", writer.toString());
        return writer.toString();
    }

    /**
     * Returns the entry whose date is closest to time in milliseconds, or null for an empty list.
     * Because the comparison is strict, a tie keeps the earlier entry.
     */
    private ResultData findNearest(long time, List<? extends ResultData> list)
    {
        ResultData nearest = null;
        for (ResultData item : list)
        {
            if (nearest == null ||
                Math.abs(nearest.getDate().getTime() - time) > Math.abs(item.getDate().getTime() - time))
            {
                nearest = item;
            }
        }
        return nearest;
    }

    /**
     * Sets the shared unit, then calls loadView so the view is loaded again with the new unit.
     */
    public void changeUnitX(Unit unit)
    {
        unitx = unit;
        loadView();
    }

    public void changeUnitY(Unit unit)
    {
        unity = unit;
        loadView();
    }
}
