/*
 * Lists the current user's DEXA scans in a table with date, hip, spine and wrist columns, and
 * opens DexaScanResultsActivity for a new or existing scan. Adding a scan first asks for a date in
 * a calendar dialog. Submitting it passes the date as epoch milliseconds, with DexaUpdate set to
 * false. Tapping a filled row stores the scan in DataPasser.dexaScan and passes its date
 * milliseconds, its ID and DexaUpdate set to true. Each path finishes this activity, and
 * destroying it sends the whole user to the server.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.mydata.ResultsTable;
import com.dalnoza.parathyroid.mydata.adapters.DexaScanTableAdapter;
import com.dalnoza.parathyroid.mydata.dialogs.CalendarDialog;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.server.ServerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DexaScanActivity extends Activity {
	
	/**
	 * Assigned only in the calendar dialog's onSubmit, right before gotoNextActivity reads it.
	 */
	private Date date;
	private SimpleDateFormat format;
	/**
	 * Kept as a field so the item-click listener can read scans by position.
	 */
	private DexaScanTableAdapter adapter;
	
	public DexaScanActivity(){
		super();
		format = new SimpleDateFormat("MMMM dd yyyy");
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Create root view
        LayoutInflater inflater = LayoutInflater.from(this);
    	ViewGroup view = (ViewGroup) inflater.inflate(R.layout.phone_activity_my_data_table,null,false);
    	setContentView(view);
        initHeader();
        Button addButton = findViewById(R.id.ButtonMyDataAdd);
        addButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The view argument is not used on this path. Submitting a date goes straight to
				// gotoNextActivity.
				onDateFieldClicked(null);
			}
        });
    	
        ResultsTable.ColumnSpec[] colSpecs = new ResultsTable.ColumnSpec[]{
    			new ResultsTable.ColumnSpec("DATE", 1), 
    			new ResultsTable.ColumnSpec("HIP", 1),
    			new ResultsTable.ColumnSpec("SPINE", 1),
    			new ResultsTable.ColumnSpec("WRIST", 1)};
    	ResultsTable table = new ResultsTable(this, colSpecs);
    	adapter = new DexaScanTableAdapter(colSpecs);
    	// This screen loads its rows with setEntries and the user's list of scans.
    	adapter.setEntries(ParathyroidController.getApplicationInstance().getUser().getDexaScans());
    	table.setAdapter(adapter);
    	adapter.setMinSize(20);
    	
    	table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			   	if(adapter.getItem(position) != null) { // if not blank row
			   		Intent resultIntent = new Intent(DexaScanActivity.this,DexaScanResultsActivity.class);
			   		// The scan is handed over through the static field, and the intent carries
			   		// only its date, ID and update flag.
			   		DataPasser.dexaScan = (DexaScan) adapter.getItem(position);
			   		resultIntent.putExtra("DexaUpdate", true);
			   		// The date is passed as epoch milliseconds because the intent extra is a long.
			   		resultIntent.putExtra("DexaScanDate", DataPasser.dexaScan.getDate().getTime());
			   		resultIntent.putExtra("DexaUpdateID", DataPasser.dexaScan.getID());	
					DexaScanActivity.this.startActivity(resultIntent);
					DexaScanActivity.this.finish();
			   	}
			}
    	});
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	params.addRule(RelativeLayout.BELOW, R.id.layout);
    	view.addView(table, params);
    }
	
	private void initHeader() {
        HeaderConfigurator header = new HeaderConfigurator(this);
        // The title is the first item of the myData_DexaScan string array.
        String title = getResources().getStringArray(R.array.myData_DexaScan)[0];
        header.setTitle(title);
        header.setTextSize(16);
        header.hideLeftButton();
        header.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
        header.setRightButton("?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent help = new Intent(DexaScanActivity.this, PhoneHelpActivity.class);
				help.putExtra("title", "More Information");
				// An opaque ARGB colour for the help screen header. The blood calcium help screen
				// does not send this extra.
				help.putExtra("header_color", 0xFF699E4B);
				help.putExtra("header_back", R.drawable.mobile_mydata_headerbg);
				help.putExtra("item_back", R.layout.phone_list_item_help_mydata);
				help.putExtra("headers", R.array.helpMyDataDexaScanTitles);
				// The help screen gets resource ids as ints for its title and content arrays.
				help.putExtra("contents", R.array.helpMyDataDexaScanItems);
				DexaScanActivity.this.startActivity(help);
			}
		});
    }
	
	@Override 
	public void onDestroy() {
		super.onDestroy();
		// This also runs when the activity finishes to open the results screen, so leaving the
		// list triggers an upload.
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
     
    public void onDateFieldClicked(View v) {
		// An anonymous subclass whose onSubmit records the chosen date and moves straight on to
		// the results screen.
		CalendarDialog dialog = new CalendarDialog(this) {
			@Override
			public void onSubmit(Date selected) {
				DexaScanActivity.this.date = selected;
				gotoNextActivity();
			}
		};
		dialog.show();
	}
    
    private void gotoNextActivity(){
   		Intent resultIntent = new Intent(this, DexaScanResultsActivity.class); 
   		// date is set here because this method is called only from onSubmit, after the assignment.
   		resultIntent.putExtra("DexaScanDate",date.getTime()); 
   		// False marks the screen as entering a new scan, not editing a stored one.
   		resultIntent.putExtra("DexaUpdate", false); 
		startActivity(resultIntent);
		finish(); // end this activity
    }
}
