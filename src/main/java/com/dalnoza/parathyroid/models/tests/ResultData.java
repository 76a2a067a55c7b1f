package com.dalnoza.parathyroid.models.tests;

import java.util.Date;

/**
 * Base of the dated test results. An id of -1 means the result is not stored yet.
 */
public abstract class ResultData {
	protected int id = -1;
	protected Date date;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
