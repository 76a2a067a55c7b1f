/*
 * Holds one bone density scan: hip, spine and wrist site data, plus the date and id inherited from
 * ResultData. getOsteoScore reduces the three sites to a single number by taking the lowest T
 * value.
 */
package com.dalnoza.parathyroid.models.tests;

import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.WristData;

import java.util.Date;

public class DexaScan extends ResultData {
	private HipData hip;
	private WristData wrist;
	private SpineData spine;
	
	public DexaScan(int id, Date date, HipData hip, SpineData spine, WristData wrist) {
		this.id = id;
		this.date = date;
		this.hip = hip;
		this.spine = spine;
		this.wrist = wrist;
	}
	
	/**
	 * Unsaved scan: the id is set to -1.
	 */
	public DexaScan(Date date, HipData hip, SpineData spine, WristData wrist) {
		this.date = date;
		this.hip = hip;
		this.spine = spine;
		this.wrist = wrist;
		this.id = -1;
	}
	
	/**
	 * Leaves hip, spine and wrist null. The setters must fill all three before getOsteoScore is
	 * called.
	 */
	public DexaScan(Date date, int id) {
		this.date = date;
		this.id = id;
	}

	public HipData getHip() {
		return hip;
	}

	public SpineData getSpine() {
		return spine;
	}

	public WristData getWrist() {
		return wrist;
	}
	
	/**
	 * Takes the lowest getMinT across the three sites: with hip -1.2, spine -2.6 and wrist -0.8 it
	 * returns -2.6. A null site throws NullPointerException.
	 */
	public float getOsteoScore() {
		return Math.min(Math.min(getHip().getMinT(), getSpine().getMinT()), getWrist().getMinT());
	}
	
	public void setHip(HipData hip) {
		this.hip = hip;
	}

	public void setSpine(SpineData spine) {
		this.spine = spine;
	}

	public void setWrist(WristData wrist) {
		this.wrist = wrist;
	}

	/**
	 * Compares date, hip, id, spine and wrist; a null site equals only another null site.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DexaScan other = (DexaScan) obj;
		if (date == null) {
			if (other.date != null)
				return false;
		} else if (!date.equals(other.date))
			return false;
		if (hip == null) {
			if (other.hip != null)
				return false;
		} else if (!hip.equals(other.hip))
			return false;
		if (id != other.id)
			return false;
		if (spine == null) {
			if (other.spine != null)
				return false;
		} else if (!spine.equals(other.spine))
			return false;
		if (wrist == null) {
			if (other.wrist != null)
				return false;
		} else if (!wrist.equals(other.wrist))
			return false;
		return true;
	}	
}
