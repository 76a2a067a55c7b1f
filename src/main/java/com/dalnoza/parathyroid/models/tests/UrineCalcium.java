/*
 * Wraps one 24-hour urine calcium reading as a ResultData record. Both constructors configure the
 * given TestData in place with the mg/24 and mmol/24 unit strings, the conversion factor and the 0
 * to 500 bounds. They also stamp the reading with the record's date, and differ only in the id.
 */
package com.dalnoza.parathyroid.models.tests;

import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.data.TestData;

import java.util.Date;

public class UrineCalcium extends ResultData {
	private TestData urineCalcium;
	
	//USA units: mg/24h
	//metric units: mmol/24h
	
	private static final float MIN_URINE  = 0;
	private static final float MAX_URINE = 500;
	/**
	 * mg/24h to mmol/24h: calcium is 40.08 mg per mmol. Float division gives 0.025. Written as
	 * integers, 25/1000 would be 0.
	 */
	private static final float CONV_FACT = 25f/1000f;
	
	/**
	 * The TestData argument must be non-null; it is changed in place, not copied.
	 */
	public UrineCalcium(Date date, TestData urineCalcium, int id) {
		this.date = date;
		this.urineCalcium = urineCalcium;
		this.urineCalcium.addUnitString("mg/24", Unit.imperial);
		this.urineCalcium.addUnitString("mmol/24", Unit.metric);

		this.urineCalcium.setConversionFactor(CONV_FACT);
		this.urineCalcium.setMin(MIN_URINE);
		this.urineCalcium.setMax(MAX_URINE);

		this.id = id;
		this.urineCalcium.setDate(date);
	}
	
	/**
	 * Unsaved reading: the id is set to -1.
	 */
	public UrineCalcium(Date date, TestData urineCalcium) {
		this.date = date;
		this.urineCalcium = urineCalcium;
		this.urineCalcium.addUnitString("mg/24", Unit.imperial);
		this.urineCalcium.addUnitString("mmol/24", Unit.metric);
		
		this.urineCalcium.setConversionFactor(CONV_FACT);
		this.urineCalcium.setMin(MIN_URINE);
		this.urineCalcium.setMax(MAX_URINE);
		
		this.id = -1;
		this.urineCalcium.setDate(date);
	}

	public TestData getUrineCalcium() {
		return urineCalcium;
	}

	/**
	 * Equal when date, id and the reading all match; a null field matches only another null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UrineCalcium other = (UrineCalcium) obj;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		if (id != other.id)
			return false;
		if (urineCalcium == null) {
			if (other.urineCalcium != null)
				return false;
		} else if (!urineCalcium.equals(other.urineCalcium))
			return false;
		return true;
	}
}
