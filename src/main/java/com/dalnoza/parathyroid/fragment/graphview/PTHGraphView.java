/*
 * Renders the PTH chart by filling an HTML template with Mustache, resolving its tags against the
 * inner Data object. Data turns each blood reading with a set hormone value into a JavaScript
 * point literal dated for Date.UTC and coloured by comparing its date with the base view's
 * operation_date. The unit is static, so changeUnit switches every instance and calls loadView to
 * render again.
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

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * PTH of each reading by date, coloured before, around and after the surgery.
 */
public class PTHGraphView extends BaseGraphView{
	/**
	 * Static and shared by every instance; changeUnit re-renders with the new factor.
	 */
	private static Unit pthUnit = Unit.imperial;

	public PTHGraphView(Context context){
		super(context);
	}

	public PTHGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PTHGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The asset is compiled on every call and the full output is logged at warn level.
	 */
	public String makeMustache() throws IOException{
		InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("Charts/pth.html"));
		Mustache mustache = new DefaultMustacheFactory().compile(reader, "Charts/pth.html");
		StringWriter sw = new StringWriter();
		mustache.execute(sw, new Data()).flush();
		Log.w("HTML", sw.toString());
		return sw.toString();
	}

	public void changeUnit(Unit unit){
		pthUnit = unit;
		loadView();
	}

	public class Data{
		List<String> user_data(){
			List<String> dataList = new ArrayList<String>();
			List<BloodCalciumAndPh> bloodCalciumAndPhs = ParathyroidController.getApplicationInstance().getBloodCalciumAndPhs();
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
			Calendar cal = Calendar.getInstance();

			for (BloodCalciumAndPh bloodCalciumAndPh : bloodCalciumAndPhs) {
				// Readings whose hormone value is not set are skipped, so a reading with calcium
				// alone adds no point here.
				if(bloodCalciumAndPh.getParathyroidHormone().isSet()){
					cal.setTime(bloodCalciumAndPh.getDate());
					// Calendar months are 0-11, as in javascript
					String dataString = "{x:Date.UTC(" + cal.get(Calendar.YEAR) + "," + cal.get(Calendar.MONTH) + "," + cal.get(Calendar.DAY_OF_MONTH) + ")";
					// The imperial result is always the base; for the other unit it is scaled by
					// 0.0877193, so 65 pg/ml plots as about 5.70 pmol/L, while the label keeps the
					// stored result and its unit.
					dataString += ",y:" + bloodCalciumAndPh.getParathyroidHormone().getResultinImperial() * (pthUnit == Unit.imperial ? 1 : 0.0877193f);
					dataString += ",name:\"" + bloodCalciumAndPh.getParathyroidHormone().getResult() + " " + bloodCalciumAndPh.getParathyroidHormone().getUnitString() + " : " + dateFormat.format(bloodCalciumAndPh.getDate()) + "\"" +
							getColorInfoString(compareDataToOperationDate(bloodCalciumAndPh.getDate(), operation_date)) + "}";
					dataList.add(dataString);
				}
			}
			return dataList;
		}

		float y_min(){
			// The axis starts at zero in either unit.
			return 0;
		}

		float y_max(){
			// 180 pg/ml, as on the calcium x PTH chart: 15.7894745 pmol/L.
			if(pthUnit == Unit.imperial){
				return 180;
			}
			// Equals 180 times the factor used for the points, so it must change along with that
			// factor.
			return 15.7894745f;
		}

		String unit_string(){
			return pthUnit == Unit.imperial ? "pg/ml" : "pmol/L";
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
		return true;
	}
}
