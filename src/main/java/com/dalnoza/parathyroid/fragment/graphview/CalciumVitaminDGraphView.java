/*
 * Draws a scatter of calcium against vitamin D by pairing readings from two separate lists by
 * nearest date. makeMustache renders the Charts/calcium-vitamin-d.html asset with a Data instance.
 * user_data returns no points when either list is empty. Otherwise it walks the shorter list,
 * takes the nearest-dated reading from the other list, and emits each pair as a point with a label
 * and a colour from where both dates fall against the surgery window. The static unit fields scale
 * both axes and the pair values, and changeUnitX and changeUnitY reload the page.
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

public class CalciumVitaminDGraphView extends BaseGraphView{
	private static Unit unitx = Unit.imperial, unity = Unit.imperial;
	
	public CalciumVitaminDGraphView(Context context) {
		super(context);		
	}

	public CalciumVitaminDGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalciumVitaminDGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public String makeMustache() throws IOException{
	    InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("Charts/calcium-vitamin-d.html"));
		Mustache mustache = new DefaultMustacheFactory().compile(reader, "Charts/calcium-vitamin-d.html");
		StringWriter sw = new StringWriter();
		mustache.execute(sw, new Data()).flush();
		Log.w("HTML", sw.toString());
		return sw.toString();
	}
	
	/**
	 * A linear scan by absolute time difference. Because the test is a strict >, a tie keeps the
	 * earlier item: for time 10 with items at 4 and 16, the one at 4 wins. It returns null for an
	 * empty list.
	 */
	private ResultData findNearest(long time, List<? extends ResultData> items){
		ResultData nearest = null;

		for (ResultData item : items) {
			if (nearest == null) {
				nearest = item;
				continue;
			}

			long distanceNearest = Math.abs(nearest.getDate().getTime() - time);
			long distanceItem = Math.abs(item.getDate().getTime() - time);

			if (distanceNearest > distanceItem)
				nearest = item;
		}

		return nearest;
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
		List<String> user_data(){
			List<BloodCalciumAndPh> bloodCalciumAndPhs = ParathyroidController.getApplicationInstance().getBloodCalciumAndPhs();
			List<VitaminD> vitaminDs = ParathyroidController.getApplicationInstance().getVitaminDs();
			// This early return keeps findNearest from returning null and the pairing loop from
			// dereferencing it.
			if (bloodCalciumAndPhs.isEmpty() || vitaminDs.isEmpty())
				return new ArrayList<>();

			List<DataPair> dataPairs = findVitaminDPairs(bloodCalciumAndPhs, vitaminDs);
			List<String> dataList = new ArrayList<>();
			for (DataPair pair : dataPairs) {
				String dataString = pair.toString();
				// The label shows each result as recorded, with its own unit string, in
				// calcium-then-vitamin-D order.
				dataString += ",name:\"" + pair.getFirst().getResult() + " " + pair.getFirst().getUnitString() + " x " + pair.getSecond().getResult() + " " + pair.getSecond().getUnitString() + "\"";
				// Uses both dates of the pair, so a pair that straddles the surgery window gets
				// colour 2, which is grey.
				dataString += getColorInfoString(compareTwoDatesToOperationDate(pair.getFirst().getDate(),pair.getSecond().getDate(), operation_date));
				dataList.add("{" + dataString + "}");
			}
			return dataList;
		}
		
		private class DataPair{
			/**
			 * first always holds the serum calcium result and second the vitamin D result, as
			 * findVitaminDPairs builds them.
			 */
			private TestData first, second;
			
			public DataPair(TestData first, TestData second){
				this.first = first;
				this.second = second;
			}

			public TestData getFirst() {
				return first;
			}

			public void setFirst(TestData first) {
				this.first = first;
			}

			public TestData getSecond() {
				return second;
			}

			public void setSecond(TestData second) {
				this.second = second;
			}
			
			@Override
			public String toString(){
				// Emits "x: …, y:…" without braces; user_data wraps it. Non-imperial multiplies
				// calcium by .2495 and vitamin D by 2.496, so 10 becomes 2.495 and 24.96.
				return "x: " + (first.getResultinImperial() * (unitx == Unit.imperial ? 1 : .2495f)) + ", y:" + (second.getResultinImperial() * (unity == Unit.imperial ? 1 : 2.496f));
			}
		}

		private List<DataPair> findVitaminDPairs(List<BloodCalciumAndPh> bloodCalciumAndPhs, List<VitaminD> vitaminDs) {
			List<DataPair> dataPairs = new ArrayList<>();
			// Walks the calcium list only when it is strictly shorter. Three calcium and five
			// vitamin D readings give three pairs, while equal counts walk the vitamin D list. A
			// reading in the longer list can appear in several pairs, or in none.
			if (bloodCalciumAndPhs.size() < vitaminDs.size()) {
				for (BloodCalciumAndPh item : bloodCalciumAndPhs) {
					VitaminD nearestVitaminD = (VitaminD) findNearest(item.getDate().getTime(), vitaminDs);
					dataPairs.add(new DataPair(item.getSerumBloodCalcium(), nearestVitaminD.getVitaminD()));
				}
			} else {
				for (VitaminD vitaminD : vitaminDs) {
					BloodCalciumAndPh nearestCalcium = (BloodCalciumAndPh) findNearest(vitaminD.getDate().getTime(), bloodCalciumAndPhs);
					dataPairs.add(new DataPair(nearestCalcium.getSerumBloodCalcium(), vitaminD.getVitaminD()));
				}
			}
			return dataPairs;
		}
		
		float y_min(){
			return 0;
		}
		
		float y_max(){
			// Non-imperial ranges: y_max is 80 × 2.496 = 199.68, and the x range 7 to 14 becomes
			// 1.7465 to 3.493.
			return (unity == Unit.imperial ? 1 : 2.496f) * 80;
		}

		float x_min(){
			// Serum calcium readings are on x and vitamin D readings are on y, the same layout as
			// in DataPair.toString.
			return (unitx == Unit.imperial ? 1 : .2495f) * 7;
		}
		
		float x_max(){
			return (unitx == Unit.imperial ? 1 : .2495f) * 14;
		}
	   
		public int container_width(){
			return getWindowWidth();
		}
		
		public int container_height(){
			return getWindowHeight();
		} 
		
		String background_image(){
			// A single fixed background with no file extension, unlike the age-based choice in the
			// calcium-PTH chart.
			return "file:///android_asset/Charts/img/vitamind-calcium";
		}
		
		public int margin_left(){
			return 0;
		}
	}

	@Override
	public boolean dataAvailable() {
		// Always true, even when user_data would produce no points.
		return true;
	}
}
