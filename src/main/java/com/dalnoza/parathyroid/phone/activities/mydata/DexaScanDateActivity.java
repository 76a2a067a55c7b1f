/*
 * Lets the user pick the date of a DEXA scan and passes it on to DexaScanResultsActivity.
 * initFields loads the user's stored scans: with none, Next is made non-clickable; otherwise the
 * first scan's date is shown and the flow is marked as an update. Choosing a date in the calendar
 * dialog stores it, shows it and makes Next clickable again. Next sends the date as epoch
 * milliseconds together with the update flag, then closes this screen.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.mydata.dialogs.CalendarDialog;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DexaScanDateActivity extends Activity {

	/**
	 * Comes from the first stored scan or from the calendar dialog; onNextClicked reads it.
	 */
	private Date date;
	private SimpleDateFormat format;
	/**
	 * True only when the user already has at least one scan; it is sent on as the "DexaUpdate"
	 * extra.
	 */
	private boolean isUpdate;
	
	public DexaScanDateActivity(){
		// Full month name, two-digit day and four-digit year, used for the date field.
		format = new SimpleDateFormat("MMMM dd yyyy");
		isUpdate = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_mydata_dexaentry_date);
		initHeader();
		// Must run after setContentView, because initFields looks up the Next button and the date
		// view.
		initFields();
		
		final TextView dateView = this.findViewById(R.id.textViewTestDateContent);
		dateView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onDateFieldClicked(v);		
			}
		});
	}
	
	private void initHeader(){
		HeaderConfigurator configurator = new HeaderConfigurator(this);
		configurator.setTitle(getResources().getStringArray(R.array.myData_DexaScan)[0]);
		configurator.hideRightButton();
		configurator.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
		configurator.hideLeftButton();
		configurator.hideRightButton();
	}
	
	public void onDateFieldClicked(final View dateView){
		
		// An anonymous subclass overrides onSubmit so the chosen date goes straight into this
		// activity's field and the clicked view.
		CalendarDialog dialog = new CalendarDialog(this){

			@Override
			public void onSubmit(Date newDate) {
				
				date = newDate;
				
				TextView textView = (TextView)dateView;
				textView.setText(format.format(date));
				
				enableNextButton();
				
			}
			
		};
		dialog.show();
	
	}
	
	/**
	 * The date is sent as a long from getTime(), so the receiver must rebuild a Date from it.
	 */
	public void onNextClicked(View view){
		Intent intent = new Intent(this, DexaScanResultsActivity.class);
		intent.putExtra("DexaScanDate", date.getTime());
		intent.putExtra("DexaUpdate", isUpdate);
		startActivity(intent);
		finish();
	}
	
	private void initFields(){
		List<DexaScan> scanList = ParathyroidController.getApplicationInstance().getUser().getDexaScans();
		
		// With no scans there is no date to prefill.
		if(scanList.isEmpty()){
			disableNextButton();
			isUpdate = false;
		}else{
			isUpdate = true;
			// Index 0 is used, so whichever scan the user's list holds first supplies the
			// prefilled date.
			date = scanList.get(0).getDate();
			((TextView)findViewById(R.id.textViewTestDateContent)).setText(format.format(date));
		}
	}
	
	private void enableNextButton(){
		Button nextButton = this.findViewById(R.id.next);
		nextButton.setClickable(true);
	}
	
	private void disableNextButton(){
		Button nextButton = this.findViewById(R.id.next);
		nextButton.setClickable(false);
	}
	
	public void onStart() {
		super.onStart();

	}

	public void onStop() {
		super.onStop();
	}
}
