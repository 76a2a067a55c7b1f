/*
 * Renders a chart as an HTML page inside a WebView, using page text that a subclass builds in
 * makeMustache and loading it against the assets Charts folder so relative paths in the page
 * resolve there. The constructor records the display size in point and then calls loadView.
 * loadView sets up the WebView, loads the page (or an error page if building it throws
 * IOException) and caches the user's surgery date in operation_date. The comparison helpers place
 * a date or a pair of dates against a given operation date as codes 0 to 3, and getColorInfoString
 * turns codes 1 to 3 into JSON color fields for a series.
 */
package com.dalnoza.parathyroid.fragment.graphview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnoza.parathyroid.application.ParathyroidController;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class GraphViewBase extends WebView {

    /**
     * Indexed by code minus one, so code 1 is red, 2 grey and 3 blue.
     */
    private static final String[] colors;
    /**
     * Replaced by the screen density in loadView, for example 2.0 on a screen with twice the
     * baseline density.
     */
    protected float dpi = 1.0f;
    /**
     * Display size in pixels, filled once in the constructor.
     */
    protected Point point;
    /**
     * Null when the user has no surgery or no surgery date; set again on each loadView.
     */
    Date operation_date;

    static {
        colors = new String[] { "red", "grey", "blue" };
    }
    
    public GraphViewBase(Context context) {
        super(context);

        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        point = new Point();
        display.getSize(point);
        Log.d("WIDTH: ", String.valueOf(point.x));
        Log.d("HEIGHT: ", String.valueOf(point.y));

        // Runs during construction, so a subclass's makeMustache executes before that subclass's
        // own field initializers and constructor body.
        loadView();
    }

    /**
     * Works on a copy and leaves the passed date unchanged; a negative n moves back in time.
     */
    public static Date addDaysToDate(final Date date, final int n) {
        final Date result = new Date(date.getTime());
        final GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(result);
        // Adding days rolls over months and years, for example Jan 28 + 7 gives Feb 4.
        gc.add(Calendar.DATE, n);
        result.setTime(gc.getTime().getTime());
        return result;
    }

    /**
     * Can be called again to rebuild the page; each call reloads the content and rereads the
     * surgery date.
     */
    protected void loadView() {
        this.dpi = this.getResources().getDisplayMetrics().density;
        this.getSettings().setLoadWithOverviewMode(true);
        this.setInitialScale(100);
        this.setWebChromeClient(new WebChromeClient());
        this.setWebViewClient(new WebViewClient());
        this.getSettings().setJavaScriptEnabled(true);
        this.setVerticalScrollBarEnabled(false);

        // Remote debugging only in a debuggable build.
        this.setWebContentsDebuggingEnabled((this.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        this.setHorizontalScrollBarEnabled(false);
        // Only move events are consumed, which stops drags from scrolling or panning the page
        // while taps and other events still reach the WebView.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        final String errorHTML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>" + "There was an error loading the chart." + "</body></html>";
        try {
            // The Charts base URL lets the page load its scripts and images by relative path from
            // assets/Charts.
            this.loadDataWithBaseURL("file:///android_asset/Charts/", this.makeMustache(), "text/html", "UTF-8", null);
        }
        catch (IOException e) {
            // The error page uses the same base URL, so only the content differs.
            this.loadDataWithBaseURL("file:///android_asset/Charts/", errorHTML, "text/html", "UTF-8", null);
        }
        // Fully transparent, so the views behind show through.
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // getMySurgery is checked first, so hasSurgeryDate is only asked when a surgery exists.
        if (ParathyroidController.getApplicationInstance().getUser().getMySurgery() == null || !ParathyroidController.getApplicationInstance().getUser().hasSurgeryDate()) {
            operation_date = null;
        } else {
            operation_date = ParathyroidController.getApplicationInstance().getUser().getSurgeryDate();
        }
    }

    /**
     * Code 0 gives an empty string and leaves the series with its default colors. Codes 1 to 3
     * pick colors[n-1], and any other value throws ArrayIndexOutOfBoundsException.
     */
    protected String getColorInfoString(final int n) {
        if (n == 0) {
            return "";
        }
        return getColorStringForType(GraphViewBase.colors[n - 1]);
    }

    /**
     * The leading comma lets the result be appended after existing fields of a JSON object; for
     * "red" it sets fillColor, the hover fillColor and color all to red.
     */
    private String getColorStringForType(final String color) {
        return ",\"fillColor\":\"" + color + "\",\"states\":{\"hover\":{\"fillColor\":\"" + color + "\"}},\"color\":\"" + color + "\"";
    }

    // 0: no operation date, 1: before the operation, 2: within a week after it, 3: later
    protected int compareDataToOperationDate(final Date item, Date operation_date) {
        if (operation_date == null) {
            return 0;
        }
        // Both bounds are inclusive and give 2: an item equal to the operation date, or exactly
        // seven days after it.
        final Date weekAfter = addDaysToDate(operation_date, 7);
        // An item one millisecond before the operation gives 1, and one millisecond after
        // weekAfter gives 3.
        if (item.before(operation_date)) {
            return 1;
        }
        if (item.after(weekAfter)) {
            return 3;
        }
        return 2;
    }

    /**
     * Gives 1 only when both dates are before the operation and 3 only when both are after the
     * week. Any pair that straddles a bound gives 2, for example a date before the operation
     * paired with one ten days after it.
     */
    protected int compareTwoDatesToOperationDate(final Date earlier, final Date later, Date operation_date) {
        if (operation_date == null) {
            return 0;
        }
        final Date weekAfter = addDaysToDate(operation_date, 7);
        if (earlier.before(operation_date) && later.before(operation_date)) {
            return 1;
        }
        if (earlier.after(weekAfter) && later.after(weekAfter)) {
            return 3;
        }
        return 2;
    }

    /**
     * Returns the full HTML page for the chart; an IOException makes loadView show the error page
     * instead.
     */
    abstract String makeMustache() throws IOException;

    /**
     * Has no body and no call to super, so a size change runs none of WebView's onSizeChanged
     * handling here.
     */
    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
    }
}
