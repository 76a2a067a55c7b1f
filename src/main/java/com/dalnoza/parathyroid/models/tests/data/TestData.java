/*
 * Stores a test result in one Unit and converts it by a single factor: multiplying gives the
 * metric value and dividing gives the imperial value. compareTo orders results by imperial value,
 * equals looks only at the stored result and unit, and a result equal to TestData.INVALID counts
 * as unset.
 */
package com.dalnoza.parathyroid.models.tests.data;

import com.dalnoza.parathyroid.models.enums.Unit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TestData implements Comparable<TestData> {

	public static final int INVALID = -33434234;

	private float result;
	private float max;
	private float min;
	private Unit unit;
	private float conversionFactor;
	private Map<Unit, String> unitStrings;
	private Date date;

	public TestData(float result, Unit unit) {
		this.result = result;
		this.unit = unit;
		// A factor of 1.0 makes both conversions return the stored result until
		// setConversionFactor is called.
		this.conversionFactor = 1.0f;
		this.unitStrings = new HashMap<Unit, String>();
	}

	public float getResult() {
		return result;
	}

	public Unit getUnit() {
		return unit;
	}

	public float getResult(Unit unit) {
		// if the requested unit is different to the storage unit,
		// return the converted result

		switch (unit) {
		case imperial:
			return getResultinImperial();
		case metric:
			return getResultinMetric();
		default:
			return getResult();
		}
	}

	public void setMin(float min) {
		this.min = min;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public float getResultinMetric() {
		if (this.unit == Unit.metric)
			return result;
		else
			return result * conversionFactor;
	}

	public float getResultinImperial() {
		if (this.unit == Unit.imperial) {
			return result;
		} else {
			// Inverse of the metric conversion: a stored metric 10 with factor 2.5 gives 4. A zero
			// factor yields infinity or NaN under float division.
			return (result / conversionFactor);
		}
	}

	public void setConversionFactor(float conversionFactor) {
		this.conversionFactor = conversionFactor;
	}

	public void setResult(float result) {
		this.result = result;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public void addUnitString(String unitString, Unit u) {
		unitStrings.put(u, unitString);
	}

	private String getUnitString(Unit u) {
		return unitStrings.get(u);
	}

	public String getUnitString() {
		return unitStrings.get(getUnit());
	}

	@Override
	public String toString() {
		// Prints null after the number when no string was added for the stored unit.
		return result + " " + unitStrings.get(unit);

	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TestData other = (TestData) obj;
		if (Float.floatToIntBits(result) != Float.floatToIntBits(other.result))
			return false;
		if (unit != other.unit)
			return false;
		return true;
	}

	@Override
	public int compareTo(TestData other) {
		if (getResultinImperial() > other.getResultinImperial())
			return 1;

		if (getResultinImperial() == other.getResultinImperial())
			return 0;

		return -1;
	}

	public boolean isSet() {
		if (result != TestData.INVALID)
			return true;
		else
			return false;
	}
	
	public void setDate(Date date) {
		this.date = date;
	}
	
	public Date getDate() {
		return date;
	}
}
