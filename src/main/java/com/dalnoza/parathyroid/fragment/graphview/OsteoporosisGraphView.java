/*
 * Fills the osteoporosis HTML template with Mustache, resolving its tags against the inner Data
 * object. Data walks the controller's DEXA scans and emits up to three point literals per scan,
 * one for each valid site, with the site's lowest T-score as y. Each point's colour comes from
 * comparing the scan date with the base view's operation_date, and the sizes come from the
 * enclosing view's window.
 */
package com.dalnoza.parathyroid.fragment.graphview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.github.mustachejava.DefaultMustacheFactory;
import com.github.mustachejava.Mustache;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.DexaScan;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Compares the lowest DEXA T-score of the hip, spine and wrist of every scan, each point coloured
 * before, around and after the surgery, from the osteoporosis template.
 */
public class OsteoporosisGraphView extends BaseGraphView
{
    @Override
    public boolean dataAvailable() {
        return true;
    }

    public OsteoporosisGraphView(Context context) {
        super(context);
    }

    public OsteoporosisGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OsteoporosisGraphView(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String makeMustache() throws IOException
    {
        // The asset is opened and compiled again on every render, and the output is logged at warn
        // level before it is returned.
        final InputStreamReader stream = new InputStreamReader(this.getContext().getAssets().open("Charts/osteoporosis.html"));
        final Mustache mustache = new DefaultMustacheFactory().compile(stream, "Charts/osteoporosis.html");
        final StringWriter writer = new StringWriter();
        mustache.execute(writer, new Data()).flush();
        Log.w("HTML", writer.toString());
        return writer.toString();
    }

    public class Data
    {
        /**
         * A scan with no valid site adds nothing, and no scans give an empty list; points follow
         * scan order, and within a scan hip, spine, wrist.
         */
        List<String> user_data() {
            final List<String> result = new ArrayList<String>();
            final List<DexaScan> scans = ParathyroidController.getApplicationInstance().getDexaScans();
            for (final DexaScan scan : scans) {
                // x is the category index in the template: 0 hip, 1 spine, 2 wrist.
                if (scan.getHip().isValid()) {
                    result.add(point(0, scan.getHip().getMinT(), scan));
                }
                if (scan.getSpine().isValid()) {
                    result.add(point(1, scan.getSpine().getMinT(), scan));
                }
                if (scan.getWrist().isValid()) {
                    result.add(point(2, scan.getWrist().getMinT(), scan));
                }
            }
            return result;
        }

        /**
         * For x 1 and score -2.5 the literal starts {x:1,y:-2.5,name: followed by the quoted score
         * and scan date, then the colour part; the date text uses the default locale.
         */
        private String point(final int x, final float score, final DexaScan scan) {
            final SimpleDateFormat dateToString = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            return "{x:" + x + ",y:" + score + ",name:\"" + score + " : " + dateToString.format(scan.getDate()) + "\""
                    + getColorInfoString(compareDataToOperationDate(scan.getDate(), operation_date)) + "}";
        }

        /**
         * The T-score axis is fixed at -5 to 3 whatever the data.
         */
        float y_min() {
            return -5.0f;
        }

        float y_max() {
            return 3.0f;
        }

        public int container_width() {
            return OsteoporosisGraphView.this.getWindowWidth();
        }

        public int container_height() {
            return OsteoporosisGraphView.this.getWindowHeight();
        }

        public int margin_left() {
            return 0;
        }
    }
}
