/*
 * Shows the current user's blood calcium and PTH results as a four-column table, and routes to
 * BloodCalciumRowActivity either to add an entry or to edit one. The Add button opens an empty
 * form. Tapping a filled row stores that entry in DataPasser.bloodCalciumPh and opens the form
 * with the UPDATE extra set to true. Both paths finish this activity, and the form starts a fresh
 * instance on return, so the table is rebuilt from the user's data each time. When the activity is
 * destroyed it sends the whole user to the server.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.mydata.ResultsTable;
import com.dalnoza.parathyroid.mydata.adapters.BloodCaTableAdapter;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.server.ServerAdapter;

public class BloodCalciumActivity extends Activity {

	/**
	 * Kept as a field so the item-click listener can read entries by position.
	 */
	private BloodCaTableAdapter adapter;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The root ViewGroup is kept so the results table can be added to it after the layout is
        // set.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.phone_activity_my_data_table, null, false);
        setContentView(view);
        initHeader();
        Button addButton = findViewById(R.id.ButtonMyDataAdd);
        addButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BloodCalciumActivity.this,BloodCalciumRowActivity.class));
				// Finishing here matters because the row form returns by starting a new list
				// activity, not by going back.
				finish();
			}
        });
        // The same spec array goes to both the table and the adapter, so the header columns and
        // row cells match.
        ResultsTable.ColumnSpec[] colSpecs = new ResultsTable.ColumnSpec[]{
    			new ResultsTable.ColumnSpec("DATE", 1), 
    			new ResultsTable.ColumnSpec("BLOOD CALCIUM", 1),
    			new ResultsTable.ColumnSpec("IONIZED CALCIUM", 1),
    			new ResultsTable.ColumnSpec("BLOOD PTH", 1)};
    	ResultsTable table = new ResultsTable(this, colSpecs);
    	adapter = new BloodCaTableAdapter(colSpecs);
    	adapter.setEntry(ParathyroidController.getApplicationInstance().getUser().getBloodCalPh());
    	table.setAdapter(adapter);
    	adapter.setMinSize(20);
    	table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			  	if (adapter.getItem(position) != null) { // if not blank row
					Intent row = new Intent(BloodCalciumActivity.this, BloodCalciumRowActivity.class);
					Bundle extras = new Bundle();
					extras.putBoolean("UPDATE", true); // used to pass an update key for data change
					// The entry travels through the static DataPasser field, not the intent, and
					// the row form reads it in onCreate.
					DataPasser.bloodCalciumPh = (BloodCalciumAndPh) adapter.getItem(position);
					row.putExtras(extras);
					BloodCalciumActivity.this.startActivity(row);
				  	BloodCalciumActivity.this.finish();
			   	}
			}
    	});
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	// The table fills the remaining space below the child with id layout in the inflated root.
    	params.addRule(RelativeLayout.BELOW, R.id.layout);
    	view.addView(table, params);
    }
	
	private void initHeader() {
		HeaderConfigurator header = new HeaderConfigurator(this);
		Resources res = getResources();
		header.setTitle(res.getString(R.string.myDataSectionBloodCaPthShort));
		header.hideLeftButton();
		header.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		header.setRightButton("?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent help = new Intent(BloodCalciumActivity.this, PhoneHelpActivity.class);
				// The help screen gets resource ids as ints for its header background, item
				// layout, and title and content arrays.
				help.putExtra("title", "More Information");
				help.putExtra("header_back", R.drawable.mobile_mydata_headerbg);
				help.putExtra("item_back", R.layout.phone_list_item_help_mydata);
				help.putExtra("headers", R.array.helpMyDataBloodCalciumTitles);
				help.putExtra("contents", R.array.helpMyDataBloodCalciumItems);
				BloodCalciumActivity.this.startActivity(help);
			}
		});
    }
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		// This also runs when the activity finishes to open the row form, so every visit that
		// leaves the list triggers an upload.
		ServerAdapter.sendAsyncUserAll(ParathyroidController.getApplicationInstance().getUser());
	}
	
	/**
	 * Only calls super, as onStop below does.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	
    @Override
    public void onStop() {
    	super.onStop();
    }
}
