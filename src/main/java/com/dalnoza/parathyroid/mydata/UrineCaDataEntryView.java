/*
 * Lists the user's urine calcium results in a two-column table inside the shared data-entry base
 * layout. The adapter is refilled from the user by initEntries at construction, after either
 * dialog's update callback and on invalidate, each time followed by notifyDataSetChanged. onLeave
 * sends the whole list to the server on a background thread.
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
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.mydata.adapters.UrineCaTableAdapter;
import com.dalnoza.parathyroid.mydata.dialogs.NewUrineCalciumDialog;
import com.dalnoza.parathyroid.mydata.dialogs.UpdateUrineCalciumDialog;
import com.dalnoza.parathyroid.server.ServerAdapter;

import java.io.IOException;

public class UrineCaDataEntryView extends RelativeLayout implements DataEntry {

    private UrineCaTableAdapter adapter;

    public UrineCaDataEntryView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.my_data_data_entry_base, this, true);

        //initialize views within the data entry base
        ResultsTable.ColumnSpec[] columnSpecs = {new ResultsTable.ColumnSpec("DATE", 1.0f), new ResultsTable.ColumnSpec("URINE CALCIUM", 2.5f)};
        ResultsTable urineCaTable;
        urineCaTable = new ResultsTable(context, columnSpecs);
        // The adapter gets the same specs as the table, so row cells line up with the header: DATE
        // at weight 1.0 and the value at 2.5 split the width about 29% to 71%.
        adapter = new UrineCaTableAdapter(columnSpecs);

        // Runs after the adapter exists and before the table receives it, so the first draw
        // already shows the stored results.
        initEntries();

        urineCaTable.setAdapter(adapter);

        //set on item click listener
        urineCaTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position whose item is null opens no dialog.
                if (adapter.getItem(position) != null) {
                    new UpdateUrineCalciumDialog(getContext(), (UrineCalcium)adapter.getItem(position)) {

                        public void update() {
                            initEntries();
                            adapter.notifyDataSetChanged();
                        }
                    }.show();
                }
            }
        });

        RelativeLayout.LayoutParams tableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The table sits below the bloodCaHeader view from the inflated base layout.
        tableParams.addRule(RelativeLayout.BELOW, R.id.bloodCaHeader);

        addView(urineCaTable, tableParams);

        Button addButton = findViewById(R.id.buttonAddResults);
        addButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                new NewUrineCalciumDialog(getContext()) {

                    public void update() {
                        initEntries();
                        adapter.notifyDataSetChanged();
                    }
                }.show();
            }
        });
    }

    //reset the adapter
    public void invalidate() {
        initEntries();

        adapter.notifyDataSetChanged();
        ParathyroidController.getApplicationInstance().getTabsActivity().update();
        super.invalidate();
    }

    private void initEntries() {
        // Passes the user's current list each time, so calling this after any change picks up the
        // new data.
        adapter.setEntry(ParathyroidController.getApplicationInstance().getUser().getUrineCal());
    }

    public void onLeave() {
        new Thread(new Runnable()
        {
            public void run()
            {
                try {
                    // Sends the full list; an IOException is only printed, and the log line below
                    // is written before the send completes.
                    ServerAdapter.sendUrineCalcium(ParathyroidController.getApplicationInstance().getUser(), ParathyroidController.getApplicationInstance().getUser().getUrineCal());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        Log.w("Send Data", "Urine Calcium Sent");
    }
}
