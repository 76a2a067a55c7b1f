/*
 * Shows the user's DEXA scan results (date, hip, spine, wrist) in a ResultsTable placed under the
 * header of the shared data-entry base layout, with dialogs to add or edit a scan. initEntries
 * fills the adapter from the current user's scans at construction and on each invalidate. The
 * dialogs' update callbacks only notify the adapter. onLeave uploads the user's scans on a
 * background thread.
 */
package com.dalnoza.parathyroid.mydata;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.mydata.ResultsTable.ColumnSpec;
import com.dalnoza.parathyroid.mydata.adapters.DexaScanTableAdapter;
import com.dalnoza.parathyroid.mydata.dialogs.NewDexaScanDialog;
import com.dalnoza.parathyroid.mydata.dialogs.UpdateDexaScanDialog;
import com.dalnoza.parathyroid.server.ServerAdapter;

import java.io.IOException;

public class DexaScanDataEntryView extends RelativeLayout implements DataEntry{
	
	/**
	 * Final and assigned in the constructor before initEntries runs, because initEntries reads it.
	 */
	final DexaScanTableAdapter adapter;
	
	public DexaScanDataEntryView(Context context) {
		super(context);
	
		LayoutInflater.from(context).inflate(R.layout.my_data_data_entry_base, this , true);
	
		// All four columns get the same weight. The array is shared by the table and the adapter.
		ColumnSpec[] specs = new ColumnSpec[]{
			new ColumnSpec("DATE", 1),
			new ColumnSpec("HIP", 1),
			new ColumnSpec("SPINE", 1),
			new ColumnSpec("WRIST", 1),
		};
		
		ResultsTable table = new ResultsTable(context, specs);
		adapter = new DexaScanTableAdapter(specs);
		
		initEntries();
		
		table.setAdapter(adapter);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Uses the same header id from my_data_data_entry_base as the blood calcium view, so the
		// table sits below that header.
		lp.addRule(RelativeLayout.BELOW, R.id.bloodCaHeader);
		
		this.addView(table, lp);
		
		table.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {
				if(adapter.getItem(i) != null){
					// A null item opens nothing. A non-null item is cast to DexaScan, and the
					// update dialog is built from the view's context.
					new UpdateDexaScanDialog(getContext(), (DexaScan) adapter.getItem(i)){

						@Override
						public void update() {
							adapter.notifyDataSetChanged();

						}

					}.show();
				}
			}
			
		});
		
		final Button addResultsButton = findViewById(R.id.buttonAddResults);
		
		addResultsButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// This dialog is built from the clicked view, while the update dialog takes a
				// Context.
				new NewDexaScanDialog(v) {
					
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
		initEntries();
		adapter.notifyDataSetChanged();
		ParathyroidController.getApplicationInstance().getTabsActivity().update();
		super.invalidate();
	}

	@Override
	public void onLeave() {
		// The adapter is notified before the upload thread starts. An IOException is only printed,
		// and the log line runs without waiting for the send.
		adapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ServerAdapter.sendDexaScan(ParathyroidController.getApplicationInstance().getUser(), 
							ParathyroidController.getApplicationInstance().getUser().getDexaScans());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		Log.w("Send Data", "DEXA Sent");
	}

	private void initEntries(){
		adapter.setEntries(ParathyroidController.getApplicationInstance().getUser().getDexaScans());
	}
}
