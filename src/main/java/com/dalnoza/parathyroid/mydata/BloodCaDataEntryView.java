/*
 * Shows the user's serum calcium, ionized calcium and PTH results in a four-column ResultsTable,
 * placed under the header of the shared data-entry layout. Dialogs let the user add rows or edit
 * existing ones. initEntries copies the current user's blood calcium data from
 * ParathyroidController into BloodCaTableAdapter. After either dialog reports an update, the view
 * refreshes the tabs activity, reloads the entries and notifies the adapter. onLeave uploads the
 * user's blood calcium data on a background thread.
 */
package com.dalnoza.parathyroid.mydata;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.mydata.adapters.BloodCaTableAdapter;
import com.dalnoza.parathyroid.mydata.dialogs.NewBloodCalciumDialog;
import com.dalnoza.parathyroid.mydata.dialogs.UpdateBloodCalciumDialog;
import com.dalnoza.parathyroid.server.ServerAdapter;

import java.io.IOException;

public class BloodCaDataEntryView extends RelativeLayout implements DataEntry {

	private BloodCaTableAdapter adapter;
	private AlertDialog enterDialog;

	public BloodCaDataEntryView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.my_data_data_entry_base, this);
		// The same spec array goes to both the table and the adapter, so both work with the same
		// four columns.
		ResultsTable.ColumnSpec[] spec = new ResultsTable.ColumnSpec[] {
				new ResultsTable.ColumnSpec("DATE", 1),
				new ResultsTable.ColumnSpec("SERUM (BLOOD) CALCIUM", 2),
				new ResultsTable.ColumnSpec("IONIZED CALCIUM", 1.5f),
				new ResultsTable.ColumnSpec("BLOOD PARATHYROID HORMONE (PTH)", 3)
		};
		final ResultsTable table = new ResultsTable(context, spec);
		adapter = new BloodCaTableAdapter(spec);
		// Entries are loaded before setAdapter, so the table already has data the first time it
		// binds to the adapter.
		initEntries();
		table.setAdapter(adapter);
		table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// A position where the adapter returns null opens no dialog. Any non-null item is
				// cast to BloodCalciumAndPh, so the adapter's non-null items must be of that type.
				if (adapter.getItem(i) != null) {
					new UpdateBloodCalciumDialog(view, (BloodCalciumAndPh) adapter.getItem(i)) {
						@Override
						public void update() {
							// This is the same refresh order as the add dialog uses: the tabs
							// activity first, then the user's data is reloaded and the table
							// redraws.
							ParathyroidController.getApplicationInstance().getTabsActivity().update();
							initEntries();
							adapter.notifyDataSetChanged();
						}
					}.show();
				}
			}
		});
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Anchors the table below the header view that comes from the inflated base layout.
		lp.addRule(RelativeLayout.BELOW, R.id.bloodCaHeader);
		addView(table, lp);
		final Button addResultsButton = findViewById(R.id.buttonAddResults);
		addResultsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				new NewBloodCalciumDialog(view) {
					@Override
					public void update() {
						ParathyroidController.getApplicationInstance().getTabsActivity().update();
						initEntries();
						adapter.notifyDataSetChanged();
					}
				}.show();
			}
		});
	}

	private void initEntries() {
		adapter.setEntry(ParathyroidController.getApplicationInstance().getUser().getBloodCalPh());
	}

	@Override
	public void onLeave() {
		// The upload runs on a new thread. An IOException is only printed and is not retried. The
		// log line below runs as soon as the thread starts, so it does not mean the send has
		// finished.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ServerAdapter.sendBloodCalcium(ParathyroidController.getApplicationInstance().getUser(),
							ParathyroidController.getApplicationInstance().getUser().getBloodCalPh());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		Log.w("Send Data", "Blood Cal Sent");
	}

	@Override
	public void invalidate() {
		initEntries();
		adapter.notifyDataSetChanged();
		ParathyroidController.getApplicationInstance().getTabsActivity().update();
		super.invalidate();
	}
}
