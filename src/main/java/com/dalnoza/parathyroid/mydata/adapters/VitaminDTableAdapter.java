/*
 * Turns the vitamin D list into two-column rows of date and value, weighted to match the table's
 * column specs. The table is padded with blank rows up to the shared minimum count. getItem()
 * returns null for padded rows, so callers can tell filler rows from real results.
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
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.mydata.ResultsTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VitaminDTableAdapter extends TableRowAdapter {
	private static final int NUM_CELLS = 2;
	private static final int IDX_DATE = 0;
	private static final int IDX_VITAMIN_D = 1;
	/**
	 * setEntry() stores the given list itself, not a copy, so edits to that list show up after
	 * notifyDataSetChanged().
	 */
	private List<VitaminD> resultEntries;

	public VitaminDTableAdapter(ResultsTable.ColumnSpec[] columnSpecs) {
		super(columnSpecs);
		resultEntries = new ArrayList<VitaminD>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VitaminD result = (VitaminD)getItem(position);
		
		// This check comes before result is used, because getItem() returned null for a padded
		// position.
		if (position >= resultEntries.size()) {
			return emptyView(parent);
		}
		LinearLayout row = new LinearLayout(parent.getContext());
		TextView[] cells = new TextView[NUM_CELLS];
		// Each call inflates new cells, and convertView is never reused.
		for (int i = 0; i < cells.length; i++) {
			cells[i] = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.table_cell, null);
		}
		cells[cells.length - 1].setBackgroundResource(R.drawable.table_cell_last_background);
		
		cells[IDX_DATE].setText(getSimpleDate(result.getDate()));
		// An unset vitamin D value leaves its cell empty.
		if (result.getVitaminD().isSet())
			cells[IDX_VITAMIN_D].setText(result.getVitaminD().toString());

		for (int i = 0; i < cells.length; i++) {
			// With weights of 1 and 2.5, the date cell gets about 29% of the row and the value
			// about 71%.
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
		// There are never fewer than MIN_SIZE rows, so an empty list still shows a full grid of
		// blank rows.
		return Math.max(MIN_SIZE, resultEntries.size());
	}

	@Override 
	public Object getItem(int position) {
		if (position >= resultEntries.size())
			return null;
		return resultEntries.get(position);
	}

	private String getSimpleDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("M/d/yy");
		return format.format(date);
	}

	@Override
	public void addEntry(ResultData result) {
		// The cast throws ClassCastException for a result that is not VitaminD.
		resultEntries.add((VitaminD)result);
	}
	
	public void setEntry(List<VitaminD> entries) {
		resultEntries = entries;
	}
}
