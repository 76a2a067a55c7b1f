/*
 * Shows the user's vitamin D results in a two-column table under the shared data-entry layout, and
 * lets the user add or edit results through dialogs. The constructor connects a
 * VitaminDTableAdapter to the user's vitamin D list. Each dialog's update callback refreshes that
 * adapter, and invalidate() also reloads the list and updates the tabs activity. onLeave() sends
 * the same list to the server on a background thread.
 */
package com.dalnoza.parathyroid.mydata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.mydata.adapters.VitaminDTableAdapter;
import com.dalnoza.parathyroid.mydata.dialogs.NewVitaminDDialog;
import com.dalnoza.parathyroid.mydata.dialogs.UpdateVitaminDDialog;
import com.dalnoza.parathyroid.server.ServerAdapter;

import java.io.IOException;

public class VitaminDDataEntryView extends RelativeLayout implements DataEntry{
	private VitaminDTableAdapter adapter;
	
	
	public VitaminDDataEntryView(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.my_data_data_entry_base, this, true);
		
		
		// Each row's width is split by these weights, so the date gets 1/3.5 (about 29%) and the
		// value gets 2.5/3.5 (about 71%). The adapter is given the same specs so its cells line up
		// with these columns.
		ResultsTable.ColumnSpec[] columns = {new ResultsTable.ColumnSpec("DATE", 1f), new ResultsTable.ColumnSpec("VITAMIN D", 2.5f)};
		
		ResultsTable table = new ResultsTable(context, columns);
		
		// The adapter must exist before initEntries() runs, because initEntries() writes into it.
		adapter = new VitaminDTableAdapter(columns);
		initEntries();
		table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem returns null for the blank filler rows after the last result.
				if (adapter.getItem(position) != null) {
					// will only open a dialog if a result is there
					new UpdateVitaminDDialog(getContext(), (VitaminD)adapter.getItem(position)) {
						@Override
						public void update() {
							adapter.notifyDataSetChanged();
						}
					}.show();
				}
			}
		});
		table.setAdapter(adapter);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.bloodCaHeader);
		addView(table, params);
		
		Button addButton = findViewById(R.id.buttonAddResults);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new NewVitaminDDialog(getContext()) {
					@Override
					public void update() {
						adapter.notifyDataSetChanged();
					}
				}.show();
			}
		});
	}
	
	@Override
	public void invalidate() {
		// The list is reloaded before notifying so the rows show the user's current data. Every
		// invalidate() call on this view does this work.
		initEntries();
		adapter.notifyDataSetChanged();
		ParathyroidController.getApplicationInstance().getTabsActivity().update();
		super.invalidate();
	}
	
	private void initEntries() {
		adapter.setEntry(ParathyroidController.getApplicationInstance().getUser().getVitD());
	}
	
	/**
	 * save to server
	 */
	@Override
	public void onLeave() {
		// The send runs on a new thread so onLeave returns at once. An IOException is only
		// printed, so a failed send is neither retried nor shown to the user.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ServerAdapter.sendVitaminD(ParathyroidController.getApplicationInstance().getUser(), ParathyroidController.getApplicationInstance().getUser().getVitD());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
