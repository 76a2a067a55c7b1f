/*
 * Lists the user's vitamin D results in a ResultsTable and opens VitDRowActivity to add or edit
 * them. onCreate inflates the shared table layout and fills a VitaminDTableAdapter from the
 * controller's user. It then adds the table below the header view. Tapping a filled row hands the
 * record to the row screen through DataPasser.vitaminD plus an UPDATE extra. When the activity is
 * destroyed the user is passed to ServerAdapter.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.mydata.ResultsTable;
import com.dalnoza.parathyroid.mydata.adapters.VitaminDTableAdapter;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.server.ServerAdapter;

/**
 * Activity that handles displaying all data 
 * related to Vitamin D.
 * 
 */
public class VitaminDActivity extends Activity 
{	
	private VitaminDTableAdapter adapter;

	/**
	 * Initializes UI elements.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ViewGroup group = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.phone_activity_my_data_table, null, false);
		setContentView(group);
				
		initHeader();
		
		findViewById(R.id.ButtonMyDataAdd).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// No UPDATE extra is set, so the row screen opens blank as a new entry; this
				// screen finishes and the row screen starts it again on exit.
				startActivity(new Intent(VitaminDActivity.this,  VitDRowActivity.class));
				finish();
			}
		});
		
		// Two columns with relative widths 1.0 and 2.5; the same array is given to both the table
		// and the adapter.
		ResultsTable.ColumnSpec [] cols = new ResultsTable.ColumnSpec[]{
				new ResultsTable.ColumnSpec("DATE", 1.0f),
				new ResultsTable.ColumnSpec("VITAMIN D", 2.5f)};
		
		ResultsTable table = new ResultsTable(this, cols); 
		
		adapter = new VitaminDTableAdapter(cols);
		adapter.setEntry(ParathyroidController.getApplicationInstance().getUser().getVitD());
		adapter.setMinSize(20);
		table.setAdapter(adapter);
		
		table.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions with no item are ignored, so only stored results open the editor.
				if(adapter.getItem(position) != null)
				{
					Intent intent = new Intent(VitaminDActivity.this, VitDRowActivity.class);
					intent.putExtra("UPDATE", true);
					// Set before the row screen starts, since its onCreate reads this static
					// field.
					DataPasser.vitaminD = (VitaminD)adapter.getItem(position);
					
					startActivity(intent);
					
					finish();
				}
			}
		});
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Places the table under the view with id layout inside the inflated group.
		params.addRule(RelativeLayout.BELOW, R.id.layout);
		group.addView(table, params);
	}
	
	
	private void initHeader()
	{
		HeaderConfigurator header = new HeaderConfigurator(this);
		header.setTitle(getResources().getStringArray(R.array.myData_VitaminD)[0]);
		header.setBackgroundColor(0xFF699E4B);
		header.hideLeftButton();
		header.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		
		header.setRightButton("?", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(VitaminDActivity.this, PhoneHelpActivity.class);
				intent.putExtra("title", "More Information");
				intent.putExtra("header_color", 0xFF699E4B);
				// Help titles and contents are passed as resource ids of string arrays rather than
				// as text.
				intent.putExtra("headers", R.array.helpMyDataVitaminDTitles);
				intent.putExtra("header_back", R.drawable.mobile_mydata_headerbg);
				intent.putExtra("item_back", R.layout.phone_list_item_help_mydata);
				intent.putExtra("contents", R.array.helpMyDataVitaminDItems);
				
				startActivity(intent);
			}
		});
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Passes the whole user object from the controller to ServerAdapter after the activity is
		// torn down.
		ServerAdapter.sendAsyncUserAll(ParathyroidController.getApplicationInstance().getUser());
	}
}
