/*
 * Holds model objects in static fields so one activity can hand them to the next. The sender sets
 * a field before starting the next activity, and the receiver reads it in onCreate. Values stay
 * until they are overwritten.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.WristData;

public class DataPasser {
	
	public static DexaScan dexaScan;
	public static HipData hipData;
	public static SpineData spineData;
	public static WristData wristData;
	public static BloodCalciumAndPh bloodCalciumPh; 
	public static UrineCalcium urineCalcium;
	public static VitaminD vitaminD;

}
