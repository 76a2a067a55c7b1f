/*
 * Holds an amount and a boolean units flag, both changeable through setters, and compares two
 * instances by both values.
 */
package com.dalnoza.parathyroid.models.tests.data;

public class SurgeryData {
	private float amount;
	private boolean units;

	public SurgeryData(float amount, boolean units) {
		super();
		this.amount = amount;
		this.units = units;
	}

	public float getAmount() {
		return amount;
	}

	public boolean getUnits() {
		return units;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setUnits(boolean units) {
		this.units = units;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SurgeryData other = (SurgeryData) obj;
		// With floatToIntBits, two NaN amounts compare equal while 0.0 and -0.0 do not.
		if (Float.floatToIntBits(amount) != Float.floatToIntBits(other.amount))
			return false;
		if (units != other.units)
			return false;
		return true;
	}

}
