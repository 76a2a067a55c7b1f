/*
 * Shows the user's parathyroid operation as an editable form and saves it back. onCreate fills the
 * text fields and the loss-of-voice toggle from the user's stored Surgery in init. It then gives
 * the four spinners their adapters and picks the saved units in initSpinners. The Done handler
 * builds a new Surgery from the form, puts it on the user and persists it through the application
 * controller before the screen finishes, while the reset dialog deletes the stored surgery and
 * blanks the form. The picked date is held in the date field between the calendar dialog and
 * update, and onDestroy sends the whole user to the server.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.data.SurgeryData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.mydata.dialogs.CalendarDialog;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.server.ServerAdapter;
import com.dalnoza.parathyroid.utilities.DataParser;
import com.dalnoza.parathyroid.utilities.DefaultDateFormat;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener of the reset button, registered in onCreate, and answers each click
 * with a confirmation dialog.
 */
public class MyParathyroidOperationActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Surgery date from the calendar dialog or from init; null means no date, and update stores it
	 * as it is.
	 */
	private Date date;
	/**
	 * Set in init and used by update and the reset dialog, so init must run before either.
	 */
	private User user;
	/**
	 * Formats dates for the date field, both when loading and after a pick.
	 */
	private SimpleDateFormat format = new DefaultDateFormat();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_mydata_myop);

		date = null;

		initHeader();
		// init runs before initSpinners, so the glands spinner has no adapter yet when init
		// selects it; initSpinners selects the same position again once the adapter is attached.
		init();
		initSpinners();
		findViewById(R.id.phone_my_data_operation_reset).setOnClickListener(this);
	}

	private void init() {
		user = ParathyroidController.getApplicationInstance().getUser();

		TextView dateField = findViewById(R.id.editTextCalendar);
		EditText surgeonNameField = findViewById(R.id.editTextSurgeonName);
		EditText hospitalField = findViewById(R.id.editTextHospital);
		EditText durationField = findViewById(R.id.editTextProcedure);
		EditText lengthField = findViewById(R.id.editTextLengthOfScar);
		EditText durationInHospitalField = findViewById(R.id.editTextHospitalStay);
		Spinner numTumors = findViewById(R.id.spinnerNumGlands);
		SegmentedRadioGroup lossOfVoice = findViewById(R.id.toggleLossOfVoice);

		if (user.getMySurgery() != null) {
			Surgery surgery = user.getMySurgery();
			
			// The date is read from the user, not from the Surgery object, and a null date shows
			// as an empty field.
			this.date = user.getSurgeryDate();
			if (this.date != null) {
				dateField.setText(format.format(this.date));
			} else {
				dateField.setText("");
			}
			
			surgeonNameField.setText(surgery.getSurgeonsName());
			hospitalField.setText(surgery.getHospital());
			// An amount of 0 or less, as an empty field stores, leaves the field empty.
			durationField.setText(surgery.getDurationOfOperation().getAmount() > 0 ? Float.toString(surgery
					.getDurationOfOperation().getAmount()) : "");
			lengthField.setText(surgery.getLengthOfScar().getAmount() > 0 ? Float.toString(surgery.getLengthOfScar()
					.getAmount()) : "");
			durationInHospitalField.setText(surgery.getTimeInHospital().getAmount() > 0 ? Float.toString(surgery
					.getTimeInHospital().getAmount()) : "");
			
			// The stored count of removed glands is used directly as the spinner position.
			numTumors.setSelection(surgery.getNumberOfTumersRemoved());
			lossOfVoice
					.check(surgery.isLossOfVoice() ? R.id.lossOfVoiceYes : R.id.lossOfVoiceNo);
		} else {
			// With no stored surgery the date is cleared as well as the fields, so a later update
			// saves a null date unless one is picked.
			this.date = null;
			dateField.setText("");
			numTumors.setSelection(0);
			lossOfVoice.check(R.id.lossOfVoiceNo);
			surgeonNameField.setText("");
			hospitalField.setText("");
			durationField.setText("");
			lengthField.setText("");
			durationInHospitalField.setText("");
		}
	}

	private void initHeader() {
		HeaderConfigurator config = new HeaderConfigurator(this);
		config.setTitle(getResources().getString(R.string.headerLabelParaOp));
		config.setRightButton("?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		config.hideLeftButton();
		config.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
	}

	private void initSpinners() {
		// Reads the surgery from the same source as init to restore the saved units.
		Surgery surgery = ParathyroidController.getApplicationInstance()
				.getUser().getMySurgery();

		Spinner timeUnits = findViewById(R.id.spinnerProcedureDuration);
		ArrayAdapter<CharSequence> timeUnitsAdapter = ArrayAdapter.createFromResource(
				this, R.array.timeUnits, R.layout.phone_spinner_text_view_small);
		timeUnitsAdapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view_small);
		timeUnits.setAdapter(timeUnitsAdapter);

		Spinner lengthUnits = findViewById(R.id.spinnerLengthOfScar);
		ArrayAdapter<CharSequence> lengthUnitsAdapter = ArrayAdapter.createFromResource(
				this, R.array.lengthUnits, R.layout.phone_spinner_text_view_small);
		lengthUnitsAdapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view_small);
		lengthUnits.setAdapter(lengthUnitsAdapter);

		Spinner daysUnits = findViewById(R.id.spinnerHospitalStay);
		ArrayAdapter<CharSequence> daysUnitsAdapter = ArrayAdapter.createFromResource(
				this, R.array.stayUnits, R.layout.phone_spinner_text_view_small);
		daysUnitsAdapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view_small);
		daysUnits.setAdapter(daysUnitsAdapter);

		Spinner numTumors = findViewById(R.id.spinnerNumGlands);
		ArrayAdapter<CharSequence> numTumorsAdapter = ArrayAdapter
				.createFromResource(this, R.array.numGlandsChoices,
						R.layout.phone_spinner_text_view_small);
		numTumorsAdapter.setDropDownViewResource(R.layout.phone_spinner_dropdown_text_view_small);
		numTumors.setAdapter(numTumorsAdapter);

		// Position 0 stands for a true units flag and 1 for false, the same mapping update uses
		// when saving; with no surgery each spinner stays on its first entry.
		if (surgery != null) {
			timeUnits.setSelection(
					surgery.getDurationOfOperation().getUnits() ? 0 : 1);
			lengthUnits.setSelection(
					surgery.getLengthOfScar().getUnits() ? 0 : 1);
			daysUnits.setSelection(surgery.getTimeInHospital().getUnits() ? 0
					: 1);
			numTumors.setSelection(surgery.getNumberOfTumersRemoved());
		}
	}

	/**
	 * Builds a fresh Surgery and replaces the old one whole. An empty or non-numeric amount is
	 * stored as DataParser.parseResult gives it, as the other operation screens do.
	 */
	private void update() {
		EditText surgeonNameField = findViewById(R.id.editTextSurgeonName);
		EditText hospitalField = findViewById(R.id.editTextHospital);
		EditText durationField = findViewById(R.id.editTextProcedure);

		// Each unit flag is saved as true when its spinner is at position 0, matching
		// initSpinners.
		Spinner timeUnits = findViewById(R.id.spinnerProcedureDuration);

		EditText lengthField = findViewById(R.id.editTextLengthOfScar);
		Spinner lengthUnits = findViewById(R.id.spinnerLengthOfScar);

		EditText inHospitalField = findViewById(R.id.editTextHospitalStay);
		Spinner daysUnits = findViewById(R.id.spinnerHospitalStay);

		Spinner numTumors = findViewById(R.id.spinnerNumGlands);
		SegmentedRadioGroup lossOfVoice = findViewById(R.id.toggleLossOfVoice);

		try {
			Surgery surgery = new Surgery();

			surgery.setDate(date);
			surgery.setSurgeonsName(surgeonNameField.getText().toString());
			surgery.setHospital(hospitalField.getText().toString());
			surgery.setDurationOfOperation(new SurgeryData(DataParser
					.parseResult(durationField.getText().toString()),
					timeUnits.getSelectedItemPosition() == 0));

			surgery.setLengthOfScar(new SurgeryData(DataParser.parseResult(lengthField
					.getText().toString()), lengthUnits
					.getSelectedItemPosition() == 0));

			surgery.setTimeInHospital(new SurgeryData(DataParser
					.parseResult(inHospitalField.getText().toString()),
					daysUnits.getSelectedItemPosition() == 0));

			// The chosen text is parsed as the count, so each entry of numGlandsChoices must be a
			// whole number, or the catch below skips the whole save, including setting it on the
			// user.
			surgery.setNumberOfTumersRemoved(Integer.parseInt((String) numTumors.getSelectedItem())); 
			surgery.setLossOfVoice(lossOfVoice.getCheckedRadioButtonId() == R.id.lossOfVoiceYes);
			// Takes over the stored surgery's id, so the stored row is updated; else it is added.
			Surgery stored = ParathyroidController.getApplicationInstance().getMySurgery();
			if (stored != null)
				surgery.setID(stored.getID());
			// The user holds the new object before the controller writes it, so screens reading
			// the user see it even if storing fails.
			user.setMySurgery(surgery);
			if (!ParathyroidController.getApplicationInstance().update(surgery))
				ParathyroidController.getApplicationInstance().add(surgery);
		} catch (Exception e) {
			// Any failure while building or storing is only logged, and the screen still finishes
			// because onDoneClicked calls done right after update.
			Log.e("Error", e.getLocalizedMessage());
		}
	}

	private void done() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including the one after Done, and sends the whole user to the
		// server without waiting.
		ServerAdapter.sendAsyncUserAll(ParathyroidController
				.getApplicationInstance().getUser());
	}

	/**
	 * Opens the calendar; on submit the pick becomes date and is shown in the clicked view, which
	 * must be a TextView for the cast to work.
	 */
	public void onDateFieldClicked(final View v) {
		new CalendarDialog(this) {
			public void onSubmit(Date selectedDate) {
				date = selectedDate;
				((TextView) v).setText(format.format(selectedDate));
			}
		}.show();
	}

	public void onDoneClicked(View view) {
		// update must come before done, since finishing first would close the form without saving.
		update();
		done();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Asks for confirmation before any operation data is wiped; Cancel only closes the dialog.
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to Reset all Operation information?");
		builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes the stored surgery and clears it. init() then blanks the fields, but the unit
				// spinners keep their last selection because init() never touches them.
				if (user.getMySurgery() != null)
					ParathyroidController.getApplicationInstance().remove(user.getMySurgery());
				user.setMySurgery(null);
				init();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		
		AlertDialog dialog=builder.create();
		dialog.show();
		
	}
}
