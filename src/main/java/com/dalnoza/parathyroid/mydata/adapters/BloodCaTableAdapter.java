/*
 * Turns a list of blood calcium results into table rows of four weighted text cells. The table is
 * padded with blank rows up to the shared minimum size. getView() builds a new row on each call
 * from getItem(), and emptyView() builds the filler rows. setEntry() and addEntry() change the
 * backing list that getCount() and getItem() read.
 */
package com.dalnoza.parathyroid.mydata.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.ResultData;
import com.dalnoza.parathyroid.mydata.ResultsTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Table adapter for blood calcium results: date, serum calcium, ionized calcium and PTH on
 * each row.
 */
public class BloodCaTableAdapter extends TableRowAdapter {

	private static final int NUM_CELLS = 4;
	private static final int IDX_DATE = 0;
	private static final int IDX_SERUM_BLOOD_CA = 1;
	private static final int IDX_ION_CA = 2;
	/**
	 * This column shows the PTH value.
	 */
	private static final int IDX_BLOOD_PARA = 3;

	/**
	 * Holds the list passed to setEntry() itself, not a copy, so changes to that list show up
	 * after notifyDataSetChanged().
	 */
	private List<BloodCalciumAndPh> resultEntries;
	
	
	public BloodCaTableAdapter(ResultsTable.ColumnSpec[] columnSpecs) {
		super(columnSpecs);
		resultEntries = new ArrayList<BloodCalciumAndPh>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a filler position getItem returns null. The size check below returns before entry is
		// used.
		BloodCalciumAndPh entry = (BloodCalciumAndPh)getItem(position);
		LinearLayout row = new LinearLayout(parent.getContext());
		
		if (position >= resultEntries.size())
			return emptyView(parent);
		
		TextView[] cells = new TextView[NUM_CELLS];
		for (int i = 0; i < cells.length; i++) {
			// convertView is not reused, so each call inflates four new cells.
			cells[i] = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.table_cell, null);
		}
		cells[cells.length - 1].setBackgroundResource(R.drawable.table_cell_last_background);
		
		cells[IDX_DATE].setText(getSimpleDate(entry.getDate()));
		// An unset value leaves its cell blank instead of showing text.
		if (entry.getSerumBloodCalcium().isSet())
			cells[IDX_SERUM_BLOOD_CA].setText(entry.getSerumBloodCalcium().toString());
		if (entry.getIonizedCalcium().isSet())
			cells[IDX_ION_CA].setText(entry.getIonizedCalcium().toString());
		if (entry.getParathyroidHormone().isSet())
			cells[IDX_BLOOD_PARA].setText(entry.getParathyroidHormone().toString());
		
		for (int i = 0; i < cells.length; i++) {
			// A width of 0 with a weight lets each cell take its share of the row in proportion to
			// its column spec.
			row.addView(cells[i], new TableRow.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, getColumnWeight(i)));
		}	
		
		return row;
		
	}
	
	private View emptyView(ViewGroup parent) {
		TextView[] cells = new TextView[NUM_CELLS];
		LinearLayout row = new LinearLayout(parent.getContext());
		for (int i = 0; i < cells.length; i++) {
			cells[i] = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.table_cell, null);
		}
		cells[cells.length - 1].setBackgroundResource(R.drawable.table_cell_last_background);
		
		
		for (int i = 0; i < cells.length; i++) {
			row.addView(cells[i], new TableRow.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, getColumnWeight(i)));
		}
		return row;
	}

	@Override
	public int getCount() {
		// With 3 results and MIN_SIZE 13 this gives 13 rows, 10 of them blank. With 20 results it
		// gives 20 rows.
		return Math.max(MIN_SIZE, resultEntries.size());
	}

	@Override
	public Object getItem(int position) {
		if (position >= resultEntries.size())
			return null;
		return resultEntries.get(position);
	}
	
	private String getSimpleDate(Date date) {
		// M/d/yy gives the month and day without leading zeros and a two-digit year.
		SimpleDateFormat format = new SimpleDateFormat("M/d/yy");
		return format.format(date);
	}

	@Override
	public void addEntry(ResultData result) {
		// The cast throws ClassCastException if a result of another type is passed.
		resultEntries.add((BloodCalciumAndPh)result);
	}
	
	public void setEntry(List<BloodCalciumAndPh> entries) {
		resultEntries = entries;
	}

}
