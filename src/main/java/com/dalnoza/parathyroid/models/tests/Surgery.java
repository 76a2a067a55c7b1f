/*
 * Records one operation: date, surgeon, hospital, three SurgeryData measurements, tumor count, a
 * voice loss flag and an id. It does not extend ResultData and keeps its own id and date. NOID
 * marks an id that has not been assigned yet. The no-argument constructor starts at NOID, setID
 * can replace it only while it is still NOID, and hasValidId reports whether that has happened.
 * equals writes a numbered log tag for the check that decided its result.
 */
package com.dalnoza.parathyroid.models.tests;

import android.util.Log;

import com.dalnoza.parathyroid.models.tests.data.SurgeryData;

import java.util.Date;

public class Surgery {
	/**
	 * hasValidId compares against this value.
	 */
	public static final int NOID = -1;
	private SurgeryData durationOfOperation;
	private SurgeryData lengthOfScar;
	private SurgeryData timeInHospital;
	
	private boolean lossOfVoice;

	private Date date;
	private String surgeonsName;
	private String hospital;
	private int numberOfTumersRemoved;
	
	private int id;

	/**
	 * Takes every field as given, including the id. No check is made on surgId, so passing NOID
	 * here gives an unsaved surgery.
	 */
	public Surgery(Date date, String surgeonsName, String hospital,
						SurgeryData durationOfOperation, SurgeryData lengthOfScar,
						SurgeryData timeInHospital, int numberOfTumersRemoved,
						boolean lossOfVoice, int surgId) {
		this.date = date;
		this.surgeonsName = surgeonsName;
		this.hospital = hospital;
		this.durationOfOperation = durationOfOperation;
		this.lengthOfScar = lengthOfScar;
		this.timeInHospital = timeInHospital;
		this.numberOfTumersRemoved = numberOfTumersRemoved;
		this.lossOfVoice = lossOfVoice;
		this.id = surgId;
	}
	
	/**
	 * Empty form state: blank strings, zero-valued SurgeryData for the three measurements, zero
	 * tumors, no voice loss, and NOID. The date stays null until setDate is called.
	 */
	public Surgery() {//create new (empty) Surgery
		this.surgeonsName = "";
		this.hospital = "";
		this.durationOfOperation = new SurgeryData(0,true);
		this.lengthOfScar = new SurgeryData(0,true);
		this.timeInHospital = new SurgeryData(0,true);
		this.numberOfTumersRemoved = 0;
		this.lossOfVoice = false;
		this.id = NOID;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getSurgeonsName() {
		return surgeonsName;
	}

	public void setSurgeonsName(String surgeonsName) {
		this.surgeonsName = surgeonsName;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public SurgeryData getDurationOfOperation() {
		return durationOfOperation;
	}

	public void setDurationOfOperation(SurgeryData durationOfOperation) {
		this.durationOfOperation = durationOfOperation;
	}

	public SurgeryData getLengthOfScar() {
		return lengthOfScar;
	}

	public void setLengthOfScar(SurgeryData lengthOfScar) {
		this.lengthOfScar = lengthOfScar;
	}

	public SurgeryData getTimeInHospital() {
		return timeInHospital;
	}

	public void setTimeInHospital(SurgeryData timeInHospital) {
		this.timeInHospital = timeInHospital;
	}

	public int getNumberOfTumersRemoved() {
		return numberOfTumersRemoved;
	}

	public void setNumberOfTumersRemoved(int numberOfTumersRemoved) {
		this.numberOfTumersRemoved = numberOfTumersRemoved;
	}

	public boolean isLossOfVoice() {
		return lossOfVoice;
	}

	public void setLossOfVoice(boolean lossOfVoice) {
		this.lossOfVoice = lossOfVoice;
	}
	
	public int getID(){
		return this.id;
	}
	
	/**
	 * Assigns the id only once. On a new Surgery holding NOID, setID(5) stores 5, and a later
	 * setID(7) is silently ignored. Passing NOID leaves the surgery without a valid id.
	 */
	public void setID(int id){
		if(this.hasValidId()){
			return;
		}
		this.id = id;
	}
	
	public boolean hasValidId(){
		return this.id != NOID;
	}
	
	/**
	 * Compares every field, including the id, so a copy still holding NOID never equals the same
	 * surgery after an id is stored. Each early return writes a debug log tag under equals_result.
	 * The number shows which check failed, such as 10 for the id and 13 for the voice loss flag.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			Log.d("equals_result"," 1 TRUE");
			return true;
		}
		if (obj == null){
			Log.d("equals_result", "2");
			return false;
		}
		if (getClass() != obj.getClass()){
			Log.d("equals_result","3");
			return false;
		}
		Surgery other = (Surgery) obj;
		// A null field equals only a null field; the same pattern applies to every object field
		// below.
		if (date == null) {
			if (other.date != null) {
				Log.d("equals_result","4");
				return false;
			}
		} else if (!date.equals(other.date)){
			Log.d("equals_result","5");
			return false;
		}
		if (durationOfOperation == null) {
			if (other.durationOfOperation != null){
				Log.d("equals_result","6");
				return false;
			}
		} else if (!durationOfOperation.equals(other.durationOfOperation)){
			Log.d("equals_result","7");
			return false;
		}
		if (hospital == null) {
			if (other.hospital != null){
				Log.d("equals_result","8");
				return false;
			}
		} else if (!hospital.equals(other.hospital)){
			Log.d("equals_result","9");
			return false;
		}
		if (id != other.id){
			Log.d("equals_result","10");
			return false;
		}
		if (lengthOfScar == null) {
			if (other.lengthOfScar != null){
				Log.d("equals_result","11");
				return false;
			}
		} else if (!lengthOfScar.equals(other.lengthOfScar)){
			Log.d("equals_result","12");
			return false;
		}
		if (lossOfVoice != other.lossOfVoice){
			Log.d("equals_result","13");
			return false;
		}
		if (numberOfTumersRemoved != other.numberOfTumersRemoved){
			Log.d("equals_result","14");
			return false;
		}
		if (surgeonsName == null) {
			if (other.surgeonsName != null){
				Log.d("equals_result","15");
				return false;
			}
		} else if (!surgeonsName.equals(other.surgeonsName)){
			Log.d("equals_result","16");
			return false;
		}
		if (timeInHospital == null) {
			if (other.timeInHospital != null){
				Log.d("equals_result","17");
				return false;
			}
		} else if (!timeInHospital.equals(other.timeInHospital)){
			Log.d("equals_result","18");
			return false;
		}
		Log.d("equals_result","finished, returning true");
		return true;
	}
}
