/*
 * Groups three blood readings taken on one date into a ResultData record: serum calcium, ionized
 * calcium and parathyroid hormone. Each constructor takes caller-supplied TestData objects and
 * configures them in place. For each reading it sets a conversion factor, registers an imperial
 * and a metric unit string, and applies a min and max bound. Because the TestData objects are
 * changed rather than copied, the caller's references see the same settings afterwards.
 */
package com.dalnoza.parathyroid.models.tests;

import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.data.TestData;

import java.util.Date;

public class BloodCalciumAndPh extends ResultData {
	private TestData serumBloodCalcium;
	private TestData ionizedCalcium;
	private TestData parathyroidHormone;
	
	/**
	 * Bounds passed to the ionized calcium reading through setMin and setMax.
	 */
	private static final float MIN_ION = 1f;
	private static final float MAX_ION = 15f;
	
	/**
	 * Bounds passed to the serum calcium reading.
	 */
	private static final float MIN_CAL = 3f;
	private static final float MAX_CAL = 20f;
	
	/**
	 * Bounds passed to the parathyroidHormone reading.
	 */
	private static final float MIN_PTH = 1f;
	private static final float MAX_PTH = 300f;
	
	/**
	 * Used when the record already has an id; this constructor also stamps each reading with the
	 * record's date. None of the three TestData arguments may be null, since each is dereferenced
	 * at once.
	 */
	public BloodCalciumAndPh(int id, Date date, TestData bloodCal, TestData ionizedCalcium, TestData parathyroidHormone) {
		this.id = id;
		this.date = date;
		this.serumBloodCalcium = bloodCal;
		// 0.2495 is the standard mg/dl to mmol/L factor for calcium: 10 mg/dl corresponds to about
		// 2.495 mmol/L.
		this.serumBloodCalcium.setConversionFactor(0.2495f);
		
		this.serumBloodCalcium.addUnitString("mg/dl", Unit.imperial);
		this.serumBloodCalcium.addUnitString("mmol/L", Unit.metric);
		this.serumBloodCalcium.setMin(MIN_CAL);
		this.serumBloodCalcium.setMax(MAX_CAL);
		this.serumBloodCalcium.setDate(date);
		
		this.ionizedCalcium = ionizedCalcium;
		this.ionizedCalcium.setConversionFactor(0.2495f);
		
		this.ionizedCalcium.addUnitString("mg/dl", Unit.imperial);
		this.ionizedCalcium.addUnitString("mmol/L", Unit.metric);
		this.ionizedCalcium.setMin(MIN_ION);
		this.ionizedCalcium.setMax(MAX_ION);
		this.ionizedCalcium.setDate(date);
		
		this.parathyroidHormone = parathyroidHormone;
		// A different factor from the calcium readings, paired with the pg/ml and pmol/L unit
		// strings below.
		this.parathyroidHormone.setConversionFactor(0.0877193f);
		
		this.parathyroidHormone.addUnitString("pg/ml", Unit.imperial);
		this.parathyroidHormone.addUnitString("pmol/L", Unit.metric);
		
		this.parathyroidHormone.setMin(MIN_PTH);
		this.parathyroidHormone.setMax(MAX_PTH);
		this.parathyroidHormone.setDate(date);
	}
	
	/**
	 * Builds a record without an id by setting the id to -1. Unlike the id-taking constructor, it
	 * does not call setDate on the three readings, so only the record itself holds the date.
	 */
	public BloodCalciumAndPh(Date date, TestData bloodCal, TestData ionizedCalcium, TestData parathyroidHormone) {
		this.id = -1;
		this.date = date;
		this.serumBloodCalcium = bloodCal;
		this.serumBloodCalcium.setConversionFactor(0.2495f);
		
		this.serumBloodCalcium.addUnitString("mg/dl", Unit.imperial);
		this.serumBloodCalcium.addUnitString("mmol/L", Unit.metric);
		
		this.serumBloodCalcium.setMin(MIN_CAL);
		this.serumBloodCalcium.setMax(MAX_CAL);
		
		this.ionizedCalcium = ionizedCalcium;
		
		this.ionizedCalcium.setConversionFactor(0.2495f);
        
		this.ionizedCalcium.addUnitString("mg/dl", Unit.imperial);
		this.ionizedCalcium.addUnitString("mmol/L", Unit.metric);
		
		this.ionizedCalcium.setMin(MIN_ION);
		this.ionizedCalcium.setMax(MAX_ION);

		this.parathyroidHormone = parathyroidHormone;
		this.parathyroidHormone.setConversionFactor(0.0877193f);
		
		this.parathyroidHormone.addUnitString("pg/ml", Unit.imperial);
		this.parathyroidHormone.addUnitString("pmol/L", Unit.metric);
		
		this.parathyroidHormone.setMin(MIN_PTH);
		this.parathyroidHormone.setMax(MAX_PTH);
	}
	
	public TestData getSerumBloodCalcium() {
		return serumBloodCalcium;
	}

	public TestData getIonizedCalcium() {
		return ionizedCalcium;
	}

	public TestData getParathyroidHormone() {
		return parathyroidHormone;
	}

	/**
	 * Two records are equal only when id, date and all three readings match. Readings are compared
	 * with TestData.equals, and a null field matches only another null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BloodCalciumAndPh other = (BloodCalciumAndPh) obj;
		if (parathyroidHormone == null) {
			if (other.parathyroidHormone != null)
				return false;
		} else if (!parathyroidHormone.equals(other.parathyroidHormone))
			return false;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		if (id != other.id)
			return false;
		if (ionizedCalcium == null) {
			if (other.ionizedCalcium != null)
				return false;
		} else if (!ionizedCalcium.equals(other.ionizedCalcium))
			return false;
		if (serumBloodCalcium == null) {
			if (other.serumBloodCalcium != null)
				return false;
		} else if (!serumBloodCalcium.equals(other.serumBloodCalcium))
			return false;
		return true;
	}
}
