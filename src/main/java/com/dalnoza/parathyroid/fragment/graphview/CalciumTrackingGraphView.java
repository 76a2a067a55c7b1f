/*
 * Draws the user's blood calcium over time. makeMustache renders the Charts/advanced-calcium.html
 * asset with a Data instance. Data sorts the user's readings by date, skips readings with no
 * calcium, and emits points whose x is a JavaScript Date.UTC expression. The y range and the
 * normal band are scaled by the static calciumUnit, which changeUnit sets before reloading. The
 * surgery date is given both as a Date.UTC expression and as readable text, each empty when the
 * user has none.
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

public class CalciumTrackingGraphView extends BaseGraphView{
	/**
	 * Static, so every instance shares the chosen unit.
	 */
	private static Unit calciumUnit = Unit.imperial;
	
	public CalciumTrackingGraphView(Context context){
		super(context);
	}

	public CalciumTrackingGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalciumTrackingGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public String makeMustache() throws IOException{
		InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("Charts/advanced-calcium.html"));
		Mustache mustache = new DefaultMustacheFactory().compile(reader, "Charts/advanced-calcium.html");
		StringWriter sw = new StringWriter();
		mustache.execute(sw, new Data()).flush();
		Log.w("HTML", sw.toString());
		return sw.toString();
	}
	
	public void changeUnit(Unit unit){
		calciumUnit = unit;
		loadView();
	}
	
	public class Data{		
		List<String> user_data(){
			ArrayList<String> dataList = new ArrayList<>();

			User user = ParathyroidController.getApplicationInstance().getUser();
			List<BloodCalciumAndPh> bloodCalPh = user.getBloodCalPh();
			// Sorts the list returned by getBloodCalPh itself into ascending date order, so points
			// reach the chart in time order.
			Collections.sort(bloodCalPh, new Comparator<BloodCalciumAndPh>(){

				@Override
				public int compare(BloodCalciumAndPh bloodCalciumAndPh1, BloodCalciumAndPh bloodCalciumAndPh2) {
					return bloodCalciumAndPh1.getDate().compareTo(bloodCalciumAndPh2.getDate());
				}
				
			});
					
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
			
		    // One Calendar serves every reading. clear() before setTime stops values from one
		    // reading carrying over to the next.
		    Calendar cal = Calendar.getInstance();
			for (BloodCalciumAndPh bloodCalciumAndPh : bloodCalPh) {
				// Readings with only a PTH value have no calcium to draw.
				if (!bloodCalciumAndPh.getSerumBloodCalcium().isSet())
					continue;
				cal.clear();
				cal.setTime(bloodCalciumAndPh.getDate());
				
				String dataString = "";
				// Calendar.MONTH counts from 0, just as JavaScript's Date.UTC does, so March is
				// written as 2. The comma after the closing bracket separates x from the following
				// y.
				String dateUTC = "Date.UTC(" + cal.get(Calendar.YEAR) + ",";
				dateUTC += "" + cal.get(Calendar.MONTH) + ",";
				dateUTC += cal.get(Calendar.DAY_OF_MONTH) + "),";
				// Example point: x:Date.UTC(…),y:9.5 in imperial. Under the other unit y becomes
				// 9.5 × .2495 = 2.37025.
				dataString += "{x:" + dateUTC + "y:" + bloodCalciumAndPh.getSerumBloodCalcium().getResultinImperial() * (calciumUnit == Unit.imperial? 1 : .2495f);
				dataString += ",name:\"" + bloodCalciumAndPh.getSerumBloodCalcium().getResult() + " " + bloodCalciumAndPh.getSerumBloodCalcium().getUnitString() + " : " +  dateFormat.format(bloodCalciumAndPh.getDate());
				dataString += "\"}";
				dataList.add(dataString);
			}
			return dataList;
		}
		
		/**
		 * The imperial range 8 to 14 becomes 1.996 to 3.493. The normal band 8.8 to 10.1 below
		 * becomes 2.1956 to 2.51995.
		 */
		float y_min(){
			return (calciumUnit == Unit.imperial ? 1 : .2495f) * 8;
		}
		
		float y_max(){
			return (calciumUnit == Unit.imperial ? 1 : .2495f) * 14;
		}
		
		float y_min_normal(){
			return (calciumUnit == Unit.imperial ? 1 : .2495f) * 8.8f;
		}
		
		float y_max_normal(){
			return (calciumUnit == Unit.imperial ? 1 : .2495f) * 10.1f;
		}
		
		/**
		 * Returns "" when there is no surgery date, so the template gets an empty value. The
		 * fields come from the default time zone but are passed to Date.UTC.
		 */
		private String getOpDate(User user){
			String operation_date = "";
			if(user.hasSurgeryDate()){
				Calendar cal = Calendar.getInstance();
				cal.setTime(user.getSurgeryDate());
				operation_date = "Date.UTC("  + cal.get(Calendar.YEAR) + ",";
				//Calendar months are 0-11, as in javascript
				operation_date += cal.get(Calendar.MONTH) + ",";
				operation_date += cal.get(Calendar.DAY_OF_MONTH) + ")";
			}
			return operation_date;
		}
		
		private String getOpDisplayDate(User user){
			String operation_display_date = "";
			if(user.hasSurgeryDate()){
				Calendar cal = Calendar.getInstance();
				cal.setTime(user.getSurgeryDate());
				// Gives the long month name in the default locale, then the day and year, as in
				// "March 5, " followed by the year.
				operation_display_date = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + cal.get(Calendar.DAY_OF_MONTH) + ", " + cal.get(Calendar.YEAR);
			}
			return operation_display_date;
		}
		
		String operation_date() {
			return getOpDate(ParathyroidController.getApplicationInstance().getUser());
		}
		
		String display_date(){
			return getOpDisplayDate(ParathyroidController.getApplicationInstance().getUser());
		}
	   
		public int container_width(){
			return getWindowWidth();
		}
		
		public int container_height(){
			return getWindowHeight();
		} 
		
		public int margin_left(){
			return 0;
		}
	}

	@Override
	public boolean dataAvailable() {
		// Always true, so this chart never asks for the no-data panel.
		return true;
	}
}
