/*
 * Single callback that each data-entry view implements to upload its data when the user leaves it.
 */
package com.dalnoza.parathyroid.mydata;

public interface DataEntry {

	void onLeave();

}
