/*
 * Lists the user's urine calcium results in a two-column table and opens the row editor to add or
 * change one. onCreate inflates the shared table layout, puts a ResultsTable under the header and
 * fills it through a UrineCaTableAdapter over the user's entries. Tapping a row hands the chosen
 * UrineCalcium to the editor through the static DataPasser field, with an UPDATE extra, while the
 * Add button opens the editor without them. Both paths finish this screen, and onDestroy then
 * sends the whole user to the server.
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
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.mydata.ResultsTable;
import com.dalnoza.parathyroid.mydata.adapters.UrineCaTableAdapter;
import com.dalnoza.parathyroid.phone.activities.PhoneHelpActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.server.ServerAdapter;

public class UrineCalciumActivity extends Activity {

	private UrineCaTableAdapter adapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root is kept as a ViewGroup so the table can be added to it at the end of onCreate.
		ViewGroup container = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.phone_activity_my_data_table, null, false);
		setContentView(container);
		
		initHeader();
		
		Button add = findViewById(R.id.ButtonMyDataAdd);
		
		add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UrineCalciumActivity.this, UrineCalciumRowActivity.class));
				// Finishing here ends this screen, so its onDestroy uploads the user.
				finish();
			}
			
		});
		final ResultsTable.ColumnSpec[] columns = {
		    new ResultsTable.ColumnSpec("DATE", 1.0f),
		    new ResultsTable.ColumnSpec("URINE CALCIUM", 2.5f)
		};
		ResultsTable table = new ResultsTable(this, columns);
	    
	    // The same column specs go to the table and to the adapter.
	    adapter = new UrineCaTableAdapter(columns);
	    adapter.setEntry(ParathyroidController.getApplicationInstance().getUser().getUrineCal());
	    adapter.setMinSize(20);
	    table.setAdapter(adapter);
	    
	    table.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView<?> parent,
	                View selectedView, int position, long id) {
	    		// Positions with no entry return null and are ignored, so only real results open
	    		// the editor.
	    		if(adapter.getItem(position) != null)
	    		{
	    			Intent intent = new Intent(UrineCalciumActivity.this, UrineCalciumRowActivity.class);
	    			intent.putExtra("UPDATE", true);
	    			// The entry travels in the static DataPasser field, not in the intent; only
	    			// the UPDATE flag is an extra.
	    			DataPasser.urineCalcium = (UrineCalcium) adapter.getItem(position);
	    			startActivity(intent);
					finish();
	    		}
	    		
	    	}
	    });

	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	    // The table sits below the view with id layout and fills the rest of the container.
	    layoutParams.addRule(RelativeLayout.BELOW, R.id.layout);
	    container.addView(table, layoutParams);
	}

	private void initHeader() {
		HeaderConfigurator config = new HeaderConfigurator(this);
		config.setTitle(getResources().getStringArray(R.array.myData_UrineCa)[0]);
		config.setBackgroundColor(0xFF699E4B);
		config.hideLeftButton();
		config.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		// The help screen is given its title, header look and the title and content arrays by
		// resource id.
		config.setRightButton("?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(UrineCalciumActivity.this, PhoneHelpActivity.class);
				intent.putExtra("title", "More Information");
				intent.putExtra("header_color", 0xFF699E4B);
				intent.putExtra("header_back", R.drawable.mobile_mydata_headerbg);
				intent.putExtra("item_back", R.layout.phone_list_item_help_mydata);
				intent.putExtra("headers", R.array.helpMyDataUrineCalciumTitles);
				intent.putExtra("contents", R.array.helpMyDataUrineCalciumItems);
				UrineCalciumActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, which includes each finish after the editor is opened.
		ServerAdapter.sendAsyncUserAll(ParathyroidController
				.getApplicationInstance().getUser());
	}

	@Override
	public void onStart() {
			
		super.onStart();	
	}

	
	@Override
	public void onStop() {
			
		super.onStop();	
	}
}
