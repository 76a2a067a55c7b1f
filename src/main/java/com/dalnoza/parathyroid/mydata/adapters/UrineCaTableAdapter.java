/*
 * Turns a list of urine calcium results into two-cell rows of date and value, padded with blank
 * rows up to the shared minimum count. getView() chooses between a data row and emptyView() by
 * position. getItem() returns null for the same padded positions, so both agree on where the data
 * ends.
 */
package com.dalnoza.parathyroid.mydata.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.models.tests.ResultData;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.mydata.ResultsTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UrineCaTableAdapter extends TableRowAdapter {
	private static final int NUM_CELLS = 2;
	private static final int IDX_DATE = 0;
	private static final int IDX_URINE_CA = 1;

	/**
	 * setEntry() keeps the caller's list itself rather than a copy, so later changes to it appear
	 * on the next notifyDataSetChanged().
	 */
	private List<UrineCalcium> resultEntries;

	public UrineCaTableAdapter(ResultsTable.ColumnSpec[] columnSpecs) {
		super(columnSpecs);
		resultEntries = new ArrayList<UrineCalcium>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UrineCalcium result = (UrineCalcium)getItem(position);
		
		// result is null for padded positions, so this check must come before result is used.
		if (position >= resultEntries.size()) {
			return emptyView(parent);
		}
		LinearLayout row = new LinearLayout(parent.getContext());
		TextView[] cells = new TextView[NUM_CELLS];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.table_cell, null);
		}
		// Only the last cell, which here is the value cell, gets the last-cell background.
		cells[cells.length - 1].setBackgroundResource(R.drawable.table_cell_last_background);
		
		cells[IDX_DATE].setText(getSimpleDate(result.getDate()));
		// An unset value leaves the cell blank.
		if (result.getUrineCalcium().isSet()) {
			cells[IDX_URINE_CA].setText(result.getUrineCalcium().toString());
		}
		
		for (int i = 0; i < cells.length; i++) {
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
		// For example, 5 results with MIN_SIZE 13 gives 13 rows, with positions 5 to 12 blank.
		return Math.max(MIN_SIZE, resultEntries.size());
	}

	@Override
	public Object getItem(int position) {
		if (position >= resultEntries.size())
			return null;
		return resultEntries.get(position);
	}

	private String getSimpleDate(Date date) {
		// M/d/yy drops leading zeros on the month and day and keeps two digits of the year.
		SimpleDateFormat format = new SimpleDateFormat("M/d/yy");
		return format.format(date);
	}

	@Override
	public void addEntry(ResultData result) {
		// Appends to the end of the list. The cast throws ClassCastException for any other result
		// type.
		resultEntries.add((UrineCalcium)result);
	}
	
	public void setEntry(List<UrineCalcium> entries) {
		resultEntries = entries;
	}
}
