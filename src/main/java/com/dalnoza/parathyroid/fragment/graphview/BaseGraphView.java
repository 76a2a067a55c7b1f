/*
 * Abstract WebView that draws a chart from an HTML template filled in by a subclass. A
 * global-layout listener records the view's size on the first pass and on every size change, then
 * calls loadView. loadView sets up the WebView, reads the user's surgery date into operation_date
 * and loads the page from makeMustache, or an error page if that throws IOException. Subclasses
 * read getWindowWidth/getWindowHeight and operation_date while rendering. The helpers place dates
 * against the window from the surgery date to seven days after it, and turn that placement into
 * colour JSON for a point.
 */
package com.dalnoza.parathyroid.fragment.graphview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnoza.parathyroid.application.ParathyroidController;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class BaseGraphView extends WebView {


	//========================================================
	//						Constants
	//========================================================
	private final static String[] colors = {"red", "grey", "blue"};


	//========================================================
	//						Members
	//========================================================
	protected int unitX;
    protected Context context;
	protected int unit;

	/**
	 * Replaced by the screen density each time loadView runs. It stays 1 until then.
	 */
	protected float dpi = 1;
	protected final int xSizeForTablet = 600;
	protected final int ySizeForTablet = 250;
	protected final int ySizeForPhone = 400;

	/**
	 * Zero until the first layout pass stores the view's measured width.
	 */
	private int windowWidth;
	private int windowHeight;
	protected int unitY;
	/**
	 * Stays null until the first layout pass, so the listener treats that pass as a size change.
	 */
	protected Point point;
	/**
	 * Recomputed on every loadView. It is null when the user has no surgery or no surgery date,
	 * and the colour helpers then return 0, which means no colour.
	 */
	public Date operation_date;
	
	
	
	//========================================================
	//						Constructors
	//========================================================
	public BaseGraphView(Context context) {
		super(context);
		init(context);
	}

	public BaseGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	
	
	//========================================================
	//						Getters and Setters
	//========================================================
	private void setWindowWidth(int width) {
		windowWidth = width;
	}

	public int getWindowWidth() {
		return windowWidth;
	}

	private void setWindowHeight(int height) {
		windowHeight = height;
	}

	public int getWindowHeight() {
		return windowHeight;
	}


	
	//========================================================
	//						Init/Cycle
	//========================================================
	private void init(final Context context) {
		this.context = context;
		// Runs on every global layout pass. The first pass, and each later one that changes this
		// view's size, re-reads the size and reloads the chart. The context must be an Activity or
		// the cast throws.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){ 
			@Override
			public void onGlobalLayout() { 
				if (point != null && getWidth() == getWindowWidth() && getHeight() == getWindowHeight()) return;
				Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics ();
				display.getMetrics(outMetrics);
				
				point = new Point();
				display.getSize(point);
				setWindowHeight(getHeight());
				setWindowWidth(getWidth());
				loadView();
			} 
		}); 
	}
	
	
	
	//=====================================================================
	// Public Methods
	//=====================================================================
	public void loadView(){
		// loadView runs again on each unit change, so every call resets the settings, the clients
		// and the touch listener.
		this.dpi = getResources().getDisplayMetrics().density;
		getSettings().setLoadWithOverviewMode(true);
		setInitialScale(100);
		setWebChromeClient(new WebChromeClient());
		setWebViewClient(new WebViewClient());
		getSettings().setJavaScriptEnabled(true);
		
		// verticalScrollBar fix
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		
		// Consume move events so the chart cannot be dragged
		setOnTouchListener(new OnTouchListener() { 
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	// Returns true only for ACTION_MOVE, which consumes the event. Down and up events
		    	// still reach the WebView, so taps keep working.
		    	return event.getAction() == MotionEvent.ACTION_MOVE;
		    } 
		});
		// Both checks must pass before the surgery date is read. Otherwise operation_date is
		// cleared so a stale date from an earlier load is not kept.
		if(ParathyroidController.getApplicationInstance().getUser().getMySurgery() != null &&
				ParathyroidController.getApplicationInstance().getUser().hasSurgeryDate()){
			operation_date = ParathyroidController.getApplicationInstance().getUser().getSurgeryDate();
		}else{
			operation_date = null;
		}
		String errorHTML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
				+ "</head><body>There was an error loading the chart.</body></html>";
		try {
			// The assets Charts folder is the base URL, so relative paths in the template resolve
			// there. An IOException from makeMustache, such as a template that fails to open,
			// switches to the error page.
			loadDataWithBaseURL("file:///android_asset/Charts/", makeMustache(), null, "UTF-8", null);
		} catch (IOException e) {
			loadDataWithBaseURL("file:///android_asset/Charts/", errorHTML, null, "UTF-8", null);
		}
		setBackgroundColor(Color.TRANSPARENT);
		
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public abstract boolean dataAvailable();
	abstract String makeMustache() throws IOException;
	
	/**
	 * Works on a copy, so startdate is not changed. Days are added in the default time zone, so
	 * adding 7 to the 28th of a 30-day month gives the 5th of the next month.
	 */
	public static Date addDaysToDate(Date startdate, int days) {
	    Date result = new Date(startdate.getTime());
	    Calendar c = new GregorianCalendar();
	    c.setTime(result);
	    c.add(Calendar.DATE, days);
	    result.setTime(c.getTime().getTime());
	    return result;
	}
	
	/**
	 * 
	 * @param index 0 = no color, 1 = red, 2 = grey, 3 = blue
	 */
	protected String getColorInfoString(int index){
		String color_info = "";
		if(index != 0){
			color_info += ("," + "\"fillColor\":" + "\"" + colors[index - 1] + "\"," + 
					"\"states\":{\"hover\":{\"fillColor\":\"" + colors[index - 1] + "\"}}" + 
					",\"color\":\"" + colors[index - 1] + "\"");
		}
		return color_info;
	}
	
	/**
	 * 
	 * @param op_date the operation date
	 * @return 0 = no operation date, 1 = before operation date, 2 = between operation date and operation date + 7 days, 3 = after operation + 7 days
	 */
	protected int compareDataToOperationDate(Date item, Date op_date){
		//user did not have a surgery to compare to
		if (op_date == null)
			return 0;
		
		// Both ends count as within the window. With the surgery on day 1 the window ends on day
		// 8, and a point at exactly day 1 or day 8 returns 2.
		Date operation_end = addDaysToDate(op_date, 7);
		if(item.before(op_date)){ 
			return 1;
		}else if (item.after(operation_end)){
			return 3;
		}else{ //item is in between
			return 2;
		}
	}
	
	/**
	 * Returns 1 or 3 only when both dates fall on the same side of the window. A pair that
	 * straddles the window, or has either date inside it, returns 2.
	 */
	protected int compareTwoDatesToOperationDate(Date earlier, Date later, Date op_date){
		//user did not have a surgery to compare to
		if (op_date == null)
			return 0;

	    Date operation_end = addDaysToDate(op_date, 7);
		
		//both before operation
		if(earlier.before(op_date) && later.before(op_date)){
		    return 1;
		}
		else if(earlier.after(operation_end) && later.after(operation_end)){
			return 3;
		}
		else{
			return 2;
		}
	}
}
