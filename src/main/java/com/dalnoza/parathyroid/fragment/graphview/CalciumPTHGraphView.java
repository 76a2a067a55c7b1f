/*
 * Draws a scatter of blood calcium against PTH. makeMustache reads the Charts/calcium-pth.html
 * asset, compiles it with mustache.java and renders it against a new Data, whose methods the
 * template calls by name for axis bounds, point objects, an age-based background image and the
 * container size. The two unit fields are static, so every instance shares them. changeUnitX and
 * changeUnitY change a field and reload the page through loadView.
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
import java.util.List;
import java.util.Locale;

public class CalciumPTHGraphView extends BaseGraphView{
	/**
	 * Static, so a unit choice stays in effect for every instance and for views created later.
	 */
	private static Unit unitx = Unit.imperial, unity = Unit.imperial;
	
	public CalciumPTHGraphView(Context context) {
		super(context);		
	}

	public CalciumPTHGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalciumPTHGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public String makeMustache() throws IOException{
	    InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("Charts/calcium-pth.html"));
		Mustache mustache = new DefaultMustacheFactory().compile(reader, "Charts/calcium-pth.html");
		StringWriter sw = new StringWriter();
		// The template reads Data's methods by name. Renaming one changes what the template gets.
		mustache.execute(sw, new Data()).flush();
		Log.e("HTML", sw.toString());
		return sw.toString();
	}

	public void changeUnitX(Unit unit){
		unitx = unit;
		loadView();
	}
	
	public void changeUnitY(Unit unit){
		unity = unit;
		loadView();
	}
	
	public class Data{		
		/**
		 * The metric bounds are the imperial ones times .2495: 7 gives 1.7465 and 14 gives 3.493.
		 */
		float x_min(){
			if(unitx == Unit.imperial){
				return 7;
			}
			return 1.7465f;
		}
		
		float x_max(){
			if(unitx == Unit.imperial){
				return 14;
			}	
			return 3.493f; 
		}
		
		float y_min(){
			return 0;
		}
		
		float y_max(){
			if(unity == Unit.imperial){
				return 180;
			}
			// 180 × 0.0877193 gives about 15.79, the same factor applied to each PTH value in
			// user_data.
			return 15.7894745f;
		}
		
		/**
		 * Each entry is a JavaScript object literal written as text, with x, y, a name label and
		 * an optional colour taken from where the reading's date falls against the surgery window.
		 */
		List<? extends String> user_data(){
			String dataString = "";
			List<String> dataList = new ArrayList<String>();
			List<BloodCalciumAndPh> bloodCalciumAndPhs = ParathyroidController.getApplicationInstance().getBloodCalciumAndPhs();
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

			for (BloodCalciumAndPh bloodCalciumAndPh : bloodCalciumAndPhs) {
				// Only records with both pH and calcium set become points. The point uses imperial
				// values scaled for the axes; the label shows each result as recorded with its unit.
				if(bloodCalciumAndPh.getParathyroidHormone().isSet() && bloodCalciumAndPh.getSerumBloodCalcium().isSet()){
					dataString = "";
					// Values are always read in imperial and scaled here. A calcium of 10 under
					// the other unit becomes 2.495.
					dataString += "{x:" + bloodCalciumAndPh.getSerumBloodCalcium().getResultinImperial() * (unitx == Unit.imperial ? 1 : .2495f);
					dataString += ",y:" + bloodCalciumAndPh.getParathyroidHormone().getResultinImperial() * (unity == Unit.imperial ? 1 : 0.0877193f);
					dataString += ",name:\"" + bloodCalciumAndPh.getSerumBloodCalcium().getResult() + " " + bloodCalciumAndPh.getSerumBloodCalcium().getUnitString() + 
							" x " + bloodCalciumAndPh.getParathyroidHormone().getResult() + " " + bloodCalciumAndPh.getParathyroidHormone().getUnitString() + " : " + dateFormat.format(bloodCalciumAndPh.getDate()) + "\"" +
							getColorInfoString(compareDataToOperationDate(bloodCalciumAndPh.getDate(), operation_date)) + "}";
					dataList.add(dataString);
				}
			}
			return dataList;
		}
		
		String background_image(){
			User u = ParathyroidController.getApplicationInstance().getUser();
			
			// Age 25 or under, 26 to 34, and everyone else each get their own image. The paths
			// have no file extension.
			if(u.getAge() <= 25)
				return "file:///android_asset/Charts/img/calcium-pth-under-25-animated";
			else if(u.getAge() > 25 && u.getAge() <= 34)
				return "file:///android_asset/Charts/img/calcium-pth-26-34-animated";
			else
				return "file:///android_asset/Charts/img/calcium-pth-animated";
		}
	   
		/**
		 * The size stored by the last layout pass, which is 0 if no layout has happened yet.
		 */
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
		// Always true, so the fragment never shows the no-data panel for this chart.
		return true;
	}
}
