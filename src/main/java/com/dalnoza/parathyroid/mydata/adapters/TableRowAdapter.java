/*
 * Base for the result-table adapters. It gives them column weights from ColumnSpec, item ids equal
 * to position, and a shared minimum row count.
 */
package com.dalnoza.parathyroid.mydata.adapters;

import android.widget.BaseAdapter;

import com.dalnoza.parathyroid.models.tests.ResultData;
import com.dalnoza.parathyroid.mydata.ResultsTable;

public abstract class TableRowAdapter extends BaseAdapter {

	/**
	 * The field is static, so setMinSize() changes the minimum for every adapter of every subclass
	 * at once.
	 */
	protected static int MIN_SIZE = 13;
	
	private ResultsTable.ColumnSpec[] columnSpecs;
	
	public TableRowAdapter(ResultsTable.ColumnSpec[] columnSpecs) {
		this.columnSpecs = columnSpecs;
	}
	
	public float getColumnWeight(int index) {
		// An index past the last spec gets weight 0.
		if (index < columnSpecs.length)
			return columnSpecs[index].getColumnWeight();
		return 0f;
	}
	
	public void setMinSize(int size) {
		MIN_SIZE = size;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public abstract void addEntry(ResultData result);
}
