/*
 * Turns a list of DEXA scan results into four-cell table rows. Each row shows the date, then a
 * check mark in each of the hip, spine and wrist columns whose data is valid. Rows after the last
 * result are blank filler up to the shared minimum count. setEntries() and addEntry() change the
 * list that getCount() and getItem() read.
 */
package com.dalnoza.parathyroid.mydata.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.ResultData;
import com.dalnoza.parathyroid.mydata.ResultsTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DexaScanTableAdapter extends TableRowAdapter {
	private static final int NUM_CELLS = 4;
	private static final int IDX_DATE = 0;
	private static final int IDX_HIP_DATA = 1;
	private static final int IDX_SPINE_DATA = 2;
	private static final int IDX_WRIST_DATA = 3;

	/**
	 * setEntries() stores the caller's list itself, not a copy, so changes to it appear after
	 * notifyDataSetChanged().
	 */
	private List<DexaScan> resultEntries;

	public DexaScanTableAdapter(ResultsTable.ColumnSpec[] columnSpecs) {
		super(columnSpecs);
		resultEntries = new ArrayList<DexaScan>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DexaScan result = (DexaScan)getItem(position);
		
		// For filler rows, result is null, so this check returns before result is used.
		if (position >= resultEntries.size())
			return emptyView(parent);

		LinearLayout row = new LinearLayout(parent.getContext());
		
		TextView[] cells = new TextView[NUM_CELLS];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.table_cell, null);
		}
		cells[cells.length - 1].setBackgroundResource(R.drawable.table_cell_last_background);
		
		
		// A site whose data is not valid keeps an empty cell. No values are shown, only whether
		// each site has valid data.
		cells[IDX_DATE].setText(getSimpleDate(result.getDate()));
		// set hip data
		if (result.getHip().isValid())
			cells[IDX_HIP_DATA].setText("\u2713");
		// set spine data
		if (result.getSpine().isValid())
			cells[IDX_SPINE_DATA].setText("\u2713");
		// set wrist data
		if (result.getWrist().isValid())
			cells[IDX_WRIST_DATA].setText("\u2713");
		
		
		
		
		for (int i = 0; i < cells.length; i++) {
			row.addView(cells[i], new TableRow.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, getColumnWeight(i)));
		}
		
		return row;
		
	}

	@Override
	public int getCount() {
		// With 2 scans and MIN_SIZE 13 the table shows 13 rows, and emptyView() builds the last
		// 11.
		return Math.max(MIN_SIZE, resultEntries.size());
	}

	@Override
	public Object getItem(int position) {
		if (position >= resultEntries.size())
			return null;
		return resultEntries.get(position);
	}

	private String getSimpleDate(Date date) {
		// Formats the month and day without leading zeros and the year with two digits.
		SimpleDateFormat format = new SimpleDateFormat("M/d/yy");
		return format.format(date);
	}

	@Override
	public void addEntry(ResultData result) {
		resultEntries.add((DexaScan) result);
	}
	
	public void setEntries(List<DexaScan> results) {
		resultEntries = results;
	}
	
	/**
	 * Builds the same four weighted cells as a data row, with the last-cell background, but leaves
	 * them empty.
	 */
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
}
