/*
 * Wraps one vitamin D reading as a ResultData record. Each constructor configures the given
 * TestData in place with the ng/ml and nmol/L unit strings, a conversion factor, 0 to 200 bounds
 * and the record's date. The two constructors differ only in whether the id is passed in or set to
 * -1.
 */
package com.dalnoza.parathyroid.models.tests;

import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.data.TestData;

import java.util.Date;

public class VitaminD extends ResultData {
	private TestData vitaminD;
	
	private static final float MIN_VD = 0f;
	private static final float MAX_VD = 200f;
	
	public VitaminD(Date date, TestData vitaminD, int id) {
		this.date = date;
		this.id = id;
		this.vitaminD = vitaminD;
		
		// 2.496 is the standard ng/ml to nmol/L factor for vitamin D: 30 ng/ml is about 74.9
		// nmol/L.
		this.vitaminD.setConversionFactor(2.496f);
		
		this.vitaminD.addUnitString("ng/ml", Unit.imperial);
		this.vitaminD.addUnitString("nmol/L", Unit.metric);
		
		this.vitaminD.setMin(MIN_VD);
		this.vitaminD.setMax(MAX_VD);
		this.vitaminD.setDate(date);
	}
	public VitaminD(Date date, TestData vitaminD) {
		this.date = date;
		this.vitaminD = vitaminD;
		this.id = -1;
		
		this.vitaminD.setConversionFactor(2.496f);
		
		this.vitaminD.addUnitString("ng/ml", Unit.imperial);
		this.vitaminD.addUnitString("nmol/L", Unit.metric);
		
		this.vitaminD.setMin(MIN_VD);
		this.vitaminD.setMax(MAX_VD);
		this.vitaminD.setDate(date);
	}
	
	public TestData getVitaminD() {
		return vitaminD;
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
		VitaminD other = (VitaminD) obj;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		if (id != other.id)
			return false;
		if (vitaminD == null) {
			if (other.vitaminD != null)
				return false;
		} else if (!vitaminD.equals(other.vitaminD))
			return false;
		return true;
	}
}
