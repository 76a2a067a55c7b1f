/*
 * Edits one DexaScan in an AlertDialog whose body swaps between three tab layouts of T- and
 * Z-score fields (hip, spine and wrist) and also holds a date picker. The constructor clones the
 * scan's three site records into working copies. Each tab's fields are filled from the scan the
 * first time the tab is shown. Whenever the user leaves a tab or presses Save, that tab's fields
 * are parsed back into the working copies. Save then deletes the scan if every copy is invalid,
 * warns once if any score lies outside -5 to 2, or otherwise writes the copies and the picked date
 * into the scan and passes it to the application controller. The dialog must be opened through
 * show(), and update() runs after each change to the stored scan.
 */
package com.dalnoza.parathyroid.mydata.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.utilities.DataParser;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UpdateDexaScanDialog implements RadioGroup.OnCheckedChangeListener{
	private static final int IDX_SWAP_VIEW = 3;
	
	private AlertDialog dialog;
	private Context c;
	private LinearLayout dialogLayout;
	private SegmentedRadioGroup dexaTabs;
	/**
	 * Maps each tab's radio id to that tab's inflated layout. The three layouts are created once
	 * and reused, so text typed into a tab survives switching away and back again.
	 */
	private SparseArray<View> viewMap;
	private DexaScan ds;
	/**
	 * Radio id of the tab whose layout is attached in the dexaList container. setData and
	 * onCheckedChanged use it to know which fields to parse before switching.
	 */
	private int currentView;
	/**
	 * Set by the matching init method, so saved values are written into a tab's fields only on its
	 * first visit and later visits keep whatever the user typed.
	 */
	private boolean hipShown;
	private boolean spineShown;
	private boolean wristShown;
    /**
     * Set after the range warning has been shown and never cleared, so every later Save on this
     * dialog skips the range check and goes straight to saving.
     */
    private boolean failedOnce = false;
	/**
	 * Working copies that setHips, setSpine and setWrist write into and that isEmpty and
	 * isOutOfRange read. The scan's own setters receive them only in updateInfo.
	 */
	private HipData curHip;
	private SpineData curSpine;
	private WristData curWrist;

	/**
	 * Builds the dialog and its three tab layouts but shows nothing. Call show() to open it with
	 * the hip tab attached.
	 */
	public UpdateDexaScanDialog(Context c, DexaScan ds){
		this.c = c;
		this.ds = ds;

		hipShown = false;
		spineShown = false;
		wristShown = false;
		viewMap = new SparseArray<View>();

		// Each layout is inflated with a null parent, so it can later be added to the dexaList
		// container with its own LayoutParams.
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewMap.put(R.id.dexaScanHipTab, inflater.inflate(R.layout.my_data_dexa_scan_results_hip, null));
		viewMap.put(R.id.dexaScanSpineTab, inflater.inflate(R.layout.my_data_dexa_scan_results_spine, null));
		viewMap.put(R.id.dexaScanWristTab, inflater.inflate(R.layout.my_data_dexa_scan_results_wrist, null));

		//no tab is attached yet
		currentView = 0;
		
		// A scan whose hip, spine or wrist getter returns null makes the clone call throw a
		// NullPointerException here.
		curHip = ds.getHip().clone();
		curSpine = ds.getSpine().clone();
		curWrist = ds.getWrist().clone();

		createDialog(c);
		// Must follow createDialog, which assigns dialogLayout. Registering this object routes
		// every tab change through onCheckedChanged, which saves the old tab before attaching the
		// new one.
		dexaTabs = dialogLayout.findViewById(R.id.dexaScanSubtabs);
		dexaTabs.setOnCheckedChangeListener(this);

	}

	/**
	 * Inflates the dialog body and builds the AlertDialog. The Save button's real behaviour is
	 * attached later, in the show listener, once the dialog's buttons exist.
	 */
	private void createDialog(Context context){
		//use layout inflater
		dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_data_dexa_scan_enter_results, null);
		// The picker starts at the scan's own date, as updateInfo writes the picked date back.
		Calendar cal = GregorianCalendar.getInstance();
		// Calendar months are zero-based, as DatePicker expects, so the month passes to updateDate
		// without adjustment.
		cal.setTime(ds.getDate());
		((DatePicker) dialogLayout.findViewById(R.id.myDataDexaScanDatePicker)).updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		//now build view and attach view
		dialog = new AlertDialog.Builder(context)
		.setTitle("Enter Data")
		.setView(dialogLayout)
		.setCancelable(true)				
		.setPositiveButton("Save", null)		
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {		    	 
			// An empty handler is enough, because AlertDialog dismisses itself after its own
			// button handler runs. This leaves the scan and its stored data unchanged.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//do nothing				
			}
		})
		.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
                // The scan is removed before update() runs. The dialog then closes as it does for
                // Cancel.
                delete();
                update();
			}
		}).create();
		
		// Touches outside the dialog no longer close it. Back still does, since
		// setCancelable(true) allows it.
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				// The positive button was given a null listener. Replacing its
				// View.OnClickListener here stops AlertDialog from dismissing on every Save, so
				// the range warning can keep the dialog open.
				Button saveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(dialog.isShowing()){
							// Copies the visible tab's fields into the working copies, so the
							// checks below see the latest typing. Other tabs were copied when the
							// user left them.
							setData(currentView);
						}
                        // When every site is invalid after editing, the scan is removed instead of
                        // being saved empty.
                        if(isEmpty()){
                            delete();
                            update();
                            dialog.cancel();
						}else if(!failedOnce && isOutOfRange()){
                            AlertDialog.Builder warning = new AlertDialog.Builder(view.getContext());

                            warning.setMessage("Some of the values provided seem too high or too low. Please look them over and make sure that they are correct with the correct units.");
                            warning.setTitle("Possible Errors");

                            warning.setPositiveButton("Okay", null);
                            warning.show();

                            failedOnce = true;
                        }else{
                            // Re-reads the same visible fields as above. Nothing can change them
                            // between the two reads within this click.
                            setData(currentView);
                            // Writes the working copies and the picked date into the scan and
                            // stores it. update() then runs and the dialog closes.
                            updateInfo(dialog);

                            update();
                            dialog.dismiss();
                        }

					}
				});
			}
		});
	}

	/**
	 * Removes the scan being edited through the application controller. It is used by both the
	 * Delete button and the empty-scan path of Save.
	 */
	protected void delete() {
		ParathyroidController.getApplicationInstance().remove(ds);
	}

	public void update(){
		//hook for subclasses, does nothing here
	}


	/**
	 * Must be used instead of showing the dialog directly. Once dialog.show() makes isShowing
	 * true, calling onCheckedChanged with the hip tab id attaches the hip layout and fills it.
	 * This call does not change the segmented group's checked button.
	 */
	public void show(){
		dialog.show();
		onCheckedChanged(dexaTabs, R.id.dexaScanHipTab);
	}

	/**
	 * fills in the saved values the first time a tab is shown
	 */
	private void init(int viewId){
		// Each branch runs at most once per tab, because initHips, initSpine and initWrist set
		// their shown flag. A repeated visit keeps the edited text in the reused layout.
		if(viewId == R.id.dexaScanHipTab && !hipShown){
			initHips();
		}else if(viewId == R.id.dexaScanSpineTab && !spineShown){
			initSpine();
		}else if(viewId == R.id.dexaScanWristTab && !wristShown){
			initWrist();
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignores ids with no layout, such as -1 when the group has no checked button, and does
		// nothing if the container is missing.
		if(viewMap.get(checkedId) == null || dialogLayout.findViewById(R.id.dexaList) == null) return;
		LinearLayout layout = dialogLayout.findViewById(R.id.dexaList);
		
		// The old tab's fields are parsed while its layout is still attached, because setData
		// finds them through dialog.findViewById. Before show() the dialog is not showing, so
		// nothing is parsed.
		if(dialog.isShowing()){
			setData(currentView);
		}
		
		currentView = checkedId;
		
		//remove the previously shown tab view
		if(layout.getChildCount() > 1){
			// Keeps the container's first child and replaces only the tab layout at index 1. With
			// one child or none, nothing is removed.
			layout.removeViewAt(1);
		}

		//fill the parent with a bottom margin
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// setMargins takes pixels, so this leaves 50 pixels below the tab layout.
		params.setMargins(0, 0, 0, 50); 

	
		// Removing first also matters when the same tab is chosen again: Android throws if a view
		// that already has a parent is added.
		layout.addView(viewMap.get(checkedId), params);	
		//init the layout
		if(dialog.isShowing()){
			// Runs after addView because init finds its fields through the dialog, which only sees
			// attached layouts.
			init(checkedId);
		}
	}

	/**
	 * Fills the eight wrist fields from the stored scan. A score equal to ScoreData.INVALID leaves
	 * its field as the layout defined it. Float.toString shows -2.5f as "-2.5".
	 */
	private void initWrist() {
		wristShown = true;
		EditText wristUDTScore = dialog.findViewById(R.id.editTextWristUDTScore);
		EditText wristUDZScore = dialog.findViewById(R.id.editTextWristUDZScore);
		EditText wristMIDTScore= dialog.findViewById(R.id.editTextWristMIDTScore);
		EditText wristMIDZScore= dialog.findViewById(R.id.editTextWristMIDZScore);
		EditText wrist1_3TScore = dialog.findViewById(R.id.editTextWrist1_3TScore);
		EditText wrist1_3ZScore = dialog.findViewById(R.id.editTextWrist1_3ZScore);
		EditText wristTotalTScore  = dialog.findViewById(R.id.editTextWristTotalTScore);
		EditText wristTotalZScore = dialog.findViewById(R.id.editTextWristTotalZScore);
		
		if(ds.getWrist().getUd().getTScore() != ScoreData.INVALID){
			wristUDTScore.setText(Float.toString(ds.getWrist().getUd().getTScore()));
		}
		if(ds.getWrist().getUd().getZScore() != ScoreData.INVALID){
			wristUDZScore.setText(Float.toString(ds.getWrist().getUd().getZScore()));
		}
		if(ds.getWrist().getMid().getTScore() != ScoreData.INVALID){
			wristMIDTScore.setText(Float.toString(ds.getWrist().getMid().getTScore()));
		}
		if(ds.getWrist().getMid().getZScore() != ScoreData.INVALID){
			wristMIDZScore.setText(Float.toString(ds.getWrist().getMid().getZScore()));
		}
		if(ds.getWrist().getOneThird().getTScore() != ScoreData.INVALID){
			wrist1_3TScore.setText(Float.toString(ds.getWrist().getOneThird().getTScore()));
		}
		if(ds.getWrist().getOneThird().getZScore() != ScoreData.INVALID){
			wrist1_3ZScore.setText(Float.toString(ds.getWrist().getOneThird().getZScore()));
		}
		if(ds.getWrist().getTotal().getTScore() != ScoreData.INVALID){
			wristTotalTScore.setText(Float.toString(ds.getWrist().getTotal().getTScore()));
		}
		if(ds.getWrist().getTotal().getZScore() != ScoreData.INVALID){
			wristTotalZScore.setText(Float.toString(ds.getWrist().getTotal().getZScore()));
		}

		
	}

	/**
	 * Follows the same pattern as initWrist for the twenty-two spine fields: eleven T/Z pairs
	 * covering four vertebrae, six vertebra ranges and the total.
	 */
	private void initSpine() {
		spineShown = true;
		EditText spineL1TScore = dialog.findViewById(R.id.editTextSpineL1TScore);
		EditText spineL1ZScore = dialog.findViewById(R.id.editTextSpineL1ZScore);
		EditText spineL2TScore = dialog.findViewById(R.id.editTextSpineL2TScore);
		EditText spineL2ZScore = dialog.findViewById(R.id.editTextSpineL2ZScore);
		EditText spineL3TScore = dialog.findViewById(R.id.editTextSpineL3TScore);
		EditText spineL3ZScore = dialog.findViewById(R.id.editTextSpineL3ZScore);
		EditText spineL4TScore = dialog.findViewById(R.id.editTextSpineL4TScore);
		EditText spineL4ZScore = dialog.findViewById(R.id.editTextSpineL4ZScore);
		
		EditText spineL1L2TScore = dialog.findViewById(R.id.editTextSpineL1L2TScore);
		EditText spineL1L2ZScore = dialog.findViewById(R.id.editTextSpineL1L2ZScore);
		EditText spineL1L3TScore = dialog.findViewById(R.id.editTextSpineL1L3TScore);
		EditText spineL1L3ZScore = dialog.findViewById(R.id.editTextSpineL1L3ZScore);
		EditText spineL1L4TScore = dialog.findViewById(R.id.editTextSpineL1L4TScore);
		EditText spineL1L4ZScore = dialog.findViewById(R.id.editTextSpineL1L4ZScore);
		
		EditText spineL2L3TScore = dialog.findViewById(R.id.editTextSpineL2L3TScore);
		EditText spineL2L3ZScore = dialog.findViewById(R.id.editTextSpineL2L3ZScore);
		EditText spineL2L4TScore = dialog.findViewById(R.id.editTextSpineL2L4TScore);
		EditText spineL2L4ZScore = dialog.findViewById(R.id.editTextSpineL2L4ZScore);
		EditText spineL3L4TScore = dialog.findViewById(R.id.editTextSpineL3L4TScore);
		EditText spineL3L4ZScore = dialog.findViewById(R.id.editTextSpineL3L4ZScore);
		
		EditText spineTotalTScore  = dialog.findViewById(R.id.editTextSpineTotalTScore);
		EditText spineTotalZScore = dialog.findViewById(R.id.editTextSpineTotalZScore);
		
		if(ds.getSpine().getL1().getTScore() != ScoreData.INVALID){
			spineL1TScore.setText(Float.toString(ds.getSpine().getL1().getTScore()));
		}
		if(ds.getSpine().getL1().getZScore() != ScoreData.INVALID){
			spineL1ZScore.setText(Float.toString(ds.getSpine().getL1().getZScore()));
		}
		if(ds.getSpine().getL2().getTScore() != ScoreData.INVALID){
			spineL2TScore.setText(Float.toString(ds.getSpine().getL2().getTScore()));
		}
		if(ds.getSpine().getL2().getZScore() != ScoreData.INVALID){
			spineL2ZScore.setText(Float.toString(ds.getSpine().getL2().getZScore()));
		}
		if(ds.getSpine().getL3().getTScore() != ScoreData.INVALID){
			spineL3TScore.setText(Float.toString(ds.getSpine().getL3().getTScore()));
		}
		if(ds.getSpine().getL3().getZScore() != ScoreData.INVALID){
			spineL3ZScore.setText(Float.toString(ds.getSpine().getL3().getZScore()));
		}
		if(ds.getSpine().getL4().getTScore() != ScoreData.INVALID){
			spineL4TScore.setText(Float.toString(ds.getSpine().getL4().getTScore()));
		}
		if(ds.getSpine().getL4().getZScore() != ScoreData.INVALID){
			spineL4ZScore.setText(Float.toString(ds.getSpine().getL4().getZScore()));
		}
		if(ds.getSpine().getL1l2().getTScore() != ScoreData.INVALID){
			spineL1L2TScore.setText(Float.toString(ds.getSpine().getL1l2().getTScore()));
		}
		if(ds.getSpine().getL1l2().getZScore() != ScoreData.INVALID){
			spineL1L2ZScore.setText(Float.toString(ds.getSpine().getL1l2().getZScore()));
		}
		if(ds.getSpine().getL1l3().getTScore() != ScoreData.INVALID){
			spineL1L3TScore.setText(Float.toString(ds.getSpine().getL1l3().getTScore()));
		}
		if(ds.getSpine().getL1l3().getZScore() != ScoreData.INVALID){
			spineL1L3ZScore.setText(Float.toString(ds.getSpine().getL1l3().getZScore()));
		}
		if(ds.getSpine().getL1l4().getTScore() != ScoreData.INVALID){
			spineL1L4TScore.setText(Float.toString(ds.getSpine().getL1l4().getTScore()));
		}
		if(ds.getSpine().getL1l4().getZScore() != ScoreData.INVALID){
			spineL1L4ZScore.setText(Float.toString(ds.getSpine().getL1l4().getZScore()));
		}
		if(ds.getSpine().getL2l3().getTScore() != ScoreData.INVALID){
			spineL2L3TScore.setText(Float.toString(ds.getSpine().getL2l3().getTScore()));
		}
		if(ds.getSpine().getL2l3().getZScore() != ScoreData.INVALID){
			spineL2L3ZScore.setText(Float.toString(ds.getSpine().getL2l3().getZScore()));
		}
		if(ds.getSpine().getL2l4().getTScore() != ScoreData.INVALID){
			spineL2L4TScore.setText(Float.toString(ds.getSpine().getL2l4().getTScore()));
		}
		if(ds.getSpine().getL2l4().getZScore() != ScoreData.INVALID){
			spineL2L4ZScore.setText(Float.toString(ds.getSpine().getL2l4().getZScore()));
		}
		if(ds.getSpine().getL3l4().getTScore() != ScoreData.INVALID){
			spineL3L4TScore.setText(Float.toString(ds.getSpine().getL3l4().getTScore()));
		}
		if(ds.getSpine().getL3l4().getZScore() != ScoreData.INVALID){
			spineL3L4ZScore.setText(Float.toString(ds.getSpine().getL3l4().getZScore()));
		}
		if(ds.getSpine().getTotal().getTScore() != ScoreData.INVALID){
			spineTotalTScore.setText(Float.toString(ds.getSpine().getTotal().getTScore()));
		}
		if(ds.getSpine().getTotal().getZScore() != ScoreData.INVALID){
			spineTotalZScore.setText(Float.toString(ds.getSpine().getTotal().getZScore()));
		}
		
	}

	/**
	 * Follows the same pattern for the fourteen hip fields, seven sites with a T- and Z-score
	 * each. Reading ds rather than curHip gives the same values, because curHip is only written by
	 * setHips, which first runs after this method.
	 */
	private void initHips() {
		hipShown = true;
		//create vars id the view
		//hip
		EditText hipNeckTScore = dialog.findViewById(R.id.editTextHipNeckTScore);
		EditText hipNeckZScore = dialog.findViewById(R.id.editTextHipNeckZScore);
		EditText hipUpperNeckTScore = dialog.findViewById(R.id.editTextHipUpperNeckTScore);
		EditText hipUpperNeckZScore= dialog.findViewById(R.id.editTextHipUpperNeckZScore);
		EditText hipLowerNeckTScore= dialog.findViewById(R.id.editTextHipLowerNeckTScore);
		EditText hipLowerNeckZScore= dialog.findViewById(R.id.editTextHipLowerNeckZScore);
		EditText hipWardsTScore = dialog.findViewById(R.id.editTextHipWardsTScore);
		EditText hipWardsZScore = dialog.findViewById(R.id.editTextHipWardsZScore);
		EditText hipTrochantorTScore = dialog.findViewById(R.id.editTextHipTrochantorTScore);
		EditText hipTrochantorZScore = dialog.findViewById(R.id.editTextHipTrochantorZScore);
		EditText hipShaftTScore = dialog.findViewById(R.id.editTextHipShaftTScore);
		EditText hipShaftZScore = dialog.findViewById(R.id.editTextHipShaftZScore);
		EditText hipTotalTScore  = dialog.findViewById(R.id.editTextHipTotalTScore);
		EditText hipTotalZScore = dialog.findViewById(R.id.editTextHipTotalZScore);

		if(ds.getHip().getNeck().getTScore() != ScoreData.INVALID){
			hipNeckTScore.setText(Float.toString(ds.getHip().getNeck().getTScore()));
		}
		if(ds.getHip().getNeck().getZScore() != ScoreData.INVALID){
			hipNeckZScore.setText(Float.toString(ds.getHip().getNeck().getZScore()));
		}
		if(ds.getHip().getUpperNeck().getTScore() != ScoreData.INVALID){
			hipUpperNeckTScore.setText(Float.toString(ds.getHip().getUpperNeck().getTScore()));
		}
		if(ds.getHip().getUpperNeck().getZScore() != ScoreData.INVALID){
			hipUpperNeckZScore.setText(Float.toString(ds.getHip().getUpperNeck().getZScore()));
		}
		if(ds.getHip().getLowerNeck().getTScore() != ScoreData.INVALID){
			hipLowerNeckTScore.setText(Float.toString(ds.getHip().getLowerNeck().getTScore()));
		}
		if(ds.getHip().getLowerNeck().getZScore() != ScoreData.INVALID){
			hipLowerNeckZScore.setText(Float.toString(ds.getHip().getLowerNeck().getZScore()));
		}
		if(ds.getHip().getWards().getTScore() != ScoreData.INVALID){
			hipWardsTScore.setText(Float.toString(ds.getHip().getWards().getTScore()));
		}
		if(ds.getHip().getWards().getZScore() != ScoreData.INVALID){
			hipWardsZScore.setText(Float.toString(ds.getHip().getWards().getZScore()));
		}
		if(ds.getHip().getTrochantor().getTScore() != ScoreData.INVALID){
			hipTrochantorTScore.setText(Float.toString(ds.getHip().getTrochantor().getTScore()));
		}
		if(ds.getHip().getTrochantor().getZScore() != ScoreData.INVALID){
			hipTrochantorZScore.setText(Float.toString(ds.getHip().getTrochantor().getZScore()));
		}
		if(ds.getHip().getShaft().getTScore() != ScoreData.INVALID){
			hipShaftTScore.setText(Float.toString(ds.getHip().getShaft().getTScore()));
		}
		if(ds.getHip().getShaft().getZScore() != ScoreData.INVALID){
			hipShaftZScore.setText(Float.toString(ds.getHip().getShaft().getZScore()));
		}
		if(ds.getHip().getTotal().getTScore() != ScoreData.INVALID){
			hipTotalTScore.setText(Float.toString(ds.getHip().getTotal().getTScore()));
		}
		if(ds.getHip().getTotal().getZScore() != ScoreData.INVALID){
			hipTotalZScore.setText(Float.toString(ds.getHip().getTotal().getZScore()));
		}

	}

	/**
	 * The GregorianCalendar built from year, month and day is set to midnight local time, so any
	 * time of day in the old date is dropped. Callers run setData first, so the visible tab's
	 * edits are included in the copies handed to the scan and then to the controller's update.
	 */
	protected void updateInfo(AlertDialog dialog) {
		//parse the data
		DatePicker datePicker = dialog.findViewById(R.id.myDataDexaScanDatePicker);
		Date date = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()).getTime();

		//Update current data
		ds.setHip(curHip);
		ds.setSpine(curSpine);
		ds.setWrist(curWrist);
		ds.setDate(date);

		ParathyroidController.getApplicationInstance().update(ds);
	}

	/**
	 * sets the data at the currently shown tab
	 */
	private void setData(int tab){
		//if it is hips
		if(tab == R.id.dexaScanHipTab){
			// Any other id, including the initial 0, falls through without reading anything.
			setHips();
		}else if(tab == R.id.dexaScanSpineTab){
			setSpine();
		}else if(tab == R.id.dexaScanWristTab){
			setWrist();
		}
	}
	
	/**
	 * Parses all eight wrist fields through DataParser.parseScore into curWrist. The wrist layout
	 * must be attached: otherwise dialog.findViewById returns null and the getText call throws.
	 */
	private void setWrist() {
		EditText wristUDTScore = dialog.findViewById(R.id.editTextWristUDTScore);
		EditText wristUDZScore = dialog.findViewById(R.id.editTextWristUDZScore);
		EditText wristMIDTScore= dialog.findViewById(R.id.editTextWristMIDTScore);
		EditText wristMIDZScore= dialog.findViewById(R.id.editTextWristMIDZScore);
		EditText wrist1_3TScore = dialog.findViewById(R.id.editTextWrist1_3TScore);
		EditText wrist1_3ZScore = dialog.findViewById(R.id.editTextWrist1_3ZScore);
		EditText wristTotalTScore  = dialog.findViewById(R.id.editTextWristTotalTScore);
		EditText wristTotalZScore = dialog.findViewById(R.id.editTextWristTotalZScore);

		curWrist.getUd().setTScore(DataParser.parseScore(wristUDTScore.getText().toString()));
		curWrist.getUd().setZScore(DataParser.parseScore(wristUDZScore.getText().toString()));

		curWrist.getMid().setTScore(DataParser.parseScore(wristMIDTScore.getText().toString()));
		curWrist.getMid().setZScore(DataParser.parseScore(wristMIDZScore.getText().toString()));

		curWrist.getOneThird().setTScore(DataParser.parseScore(wrist1_3TScore.getText().toString()));
		curWrist.getOneThird().setZScore(DataParser.parseScore(wrist1_3ZScore.getText().toString()));

		curWrist.getTotal().setTScore(DataParser.parseScore(wristTotalTScore.getText().toString()));
		curWrist.getTotal().setZScore(DataParser.parseScore(wristTotalZScore.getText().toString()));
}

	/**
	 * Does for the twenty-two spine fields what setWrist does for the wrist fields. Every field is
	 * read, blank ones included, so clearing a field overwrites the copy with whatever parseScore
	 * returns for empty text.
	 */
	private void setSpine() {
		EditText spineL1TScore = dialog.findViewById(R.id.editTextSpineL1TScore);
		EditText spineL1ZScore = dialog.findViewById(R.id.editTextSpineL1ZScore);
		EditText spineL2TScore = dialog.findViewById(R.id.editTextSpineL2TScore);
		EditText spineL2ZScore = dialog.findViewById(R.id.editTextSpineL2ZScore);
		EditText spineL3TScore = dialog.findViewById(R.id.editTextSpineL3TScore);
		EditText spineL3ZScore = dialog.findViewById(R.id.editTextSpineL3ZScore);
		EditText spineL4TScore = dialog.findViewById(R.id.editTextSpineL4TScore);
		EditText spineL4ZScore = dialog.findViewById(R.id.editTextSpineL4ZScore);
		
		EditText spineL1L2TScore = dialog.findViewById(R.id.editTextSpineL1L2TScore);
		EditText spineL1L2ZScore = dialog.findViewById(R.id.editTextSpineL1L2ZScore);
		EditText spineL1L3TScore = dialog.findViewById(R.id.editTextSpineL1L3TScore);
		EditText spineL1L3ZScore = dialog.findViewById(R.id.editTextSpineL1L3ZScore);
		EditText spineL1L4TScore = dialog.findViewById(R.id.editTextSpineL1L4TScore);
		EditText spineL1L4ZScore = dialog.findViewById(R.id.editTextSpineL1L4ZScore);
		
		EditText spineL2L3TScore = dialog.findViewById(R.id.editTextSpineL2L3TScore);
		EditText spineL2L3ZScore = dialog.findViewById(R.id.editTextSpineL2L3ZScore);
		EditText spineL2L4TScore = dialog.findViewById(R.id.editTextSpineL2L4TScore);
		EditText spineL2L4ZScore = dialog.findViewById(R.id.editTextSpineL2L4ZScore);
		EditText spineL3L4TScore = dialog.findViewById(R.id.editTextSpineL3L4TScore);
		EditText spineL3L4ZScore = dialog.findViewById(R.id.editTextSpineL3L4ZScore);
		
		EditText spineTotalTScore  = dialog.findViewById(R.id.editTextSpineTotalTScore);
		EditText spineTotalZScore = dialog.findViewById(R.id.editTextSpineTotalZScore);
		
		//set the data
		curSpine.getL1().setTScore(DataParser.parseScore(spineL1TScore.getText().toString()));
		curSpine.getL1().setZScore(DataParser.parseScore(spineL1ZScore.getText().toString()));
		
		curSpine.getL2().setTScore(DataParser.parseScore(spineL2TScore.getText().toString()));
		curSpine.getL2().setZScore(DataParser.parseScore(spineL2ZScore.getText().toString()));
		
		curSpine.getL3().setTScore(DataParser.parseScore(spineL3TScore.getText().toString()));
		curSpine.getL3().setZScore(DataParser.parseScore(spineL3ZScore.getText().toString()));
		
		curSpine.getL4().setTScore(DataParser.parseScore(spineL4TScore.getText().toString()));
		curSpine.getL4().setZScore(DataParser.parseScore(spineL4ZScore.getText().toString()));
		
		curSpine.getL1l2().setTScore(DataParser.parseScore(spineL1L2TScore.getText().toString()));
		curSpine.getL1l2().setZScore(DataParser.parseScore(spineL1L2ZScore.getText().toString()));
		
		curSpine.getL1l3().setTScore(DataParser.parseScore(spineL1L3TScore.getText().toString()));
		curSpine.getL1l3().setZScore(DataParser.parseScore(spineL1L3ZScore.getText().toString()));
		
		curSpine.getL1l4().setTScore(DataParser.parseScore(spineL1L4TScore.getText().toString()));
		curSpine.getL1l4().setZScore(DataParser.parseScore(spineL1L4ZScore.getText().toString()));
		
		curSpine.getL2l3().setTScore(DataParser.parseScore(spineL2L3TScore.getText().toString()));
		curSpine.getL2l3().setZScore(DataParser.parseScore(spineL2L3ZScore.getText().toString()));
		
		curSpine.getL2l4().setTScore(DataParser.parseScore(spineL2L4TScore.getText().toString()));
		curSpine.getL2l4().setZScore(DataParser.parseScore(spineL2L4ZScore.getText().toString()));
		
		curSpine.getL3l4().setTScore(DataParser.parseScore(spineL3L4TScore.getText().toString()));
		curSpine.getL3l4().setZScore(DataParser.parseScore(spineL3L4ZScore.getText().toString()));
		
		
		curSpine.getTotal().setTScore(DataParser.parseScore(spineTotalTScore.getText().toString()));
		curSpine.getTotal().setZScore(DataParser.parseScore(spineTotalZScore.getText().toString()));
	}

	/**
	 * Follows the same pattern for the fourteen hip fields into curHip. It is called only while
	 * the hip layout is attached, either when leaving the tab or on Save.
	 */
	private void setHips() {
		//create vars id the view
		//hip
		EditText hipNeckTScore = dialog.findViewById(R.id.editTextHipNeckTScore);
		EditText hipNeckZScore = dialog.findViewById(R.id.editTextHipNeckZScore);
		EditText hipUpperNeckTScore = dialog.findViewById(R.id.editTextHipUpperNeckTScore);
		EditText hipUpperNeckZScore= dialog.findViewById(R.id.editTextHipUpperNeckZScore);
		EditText hipLowerNeckTScore= dialog.findViewById(R.id.editTextHipLowerNeckTScore);
		EditText hipLowerNeckZScore= dialog.findViewById(R.id.editTextHipLowerNeckZScore);
		EditText hipWardsTScore = dialog.findViewById(R.id.editTextHipWardsTScore);
		EditText hipWardsZScore = dialog.findViewById(R.id.editTextHipWardsZScore);
		EditText hipTrochantorTScore = dialog.findViewById(R.id.editTextHipTrochantorTScore);
		EditText hipTrochantorZScore = dialog.findViewById(R.id.editTextHipTrochantorZScore);
		EditText hipShaftTScore = dialog.findViewById(R.id.editTextHipShaftTScore);
		EditText hipShaftZScore = dialog.findViewById(R.id.editTextHipShaftZScore);
		EditText hipTotalTScore  = dialog.findViewById(R.id.editTextHipTotalTScore);
		EditText hipTotalZScore = dialog.findViewById(R.id.editTextHipTotalZScore);

		//parse the data
		curHip.getNeck().setTScore(DataParser.parseScore(hipNeckTScore.getText().toString()));
		curHip.getNeck().setZScore(DataParser.parseScore(hipNeckZScore.getText().toString()));

		curHip.getUpperNeck().setTScore(DataParser.parseScore(hipUpperNeckTScore.getText().toString()));
		curHip.getUpperNeck().setZScore(DataParser.parseScore(hipUpperNeckZScore.getText().toString()));

		curHip.getLowerNeck().setTScore(DataParser.parseScore(hipLowerNeckTScore.getText().toString()));
		curHip.getLowerNeck().setZScore(DataParser.parseScore(hipLowerNeckZScore.getText().toString()));

		curHip.getWards().setTScore(DataParser.parseScore(hipWardsTScore.getText().toString()));
		curHip.getWards().setZScore(DataParser.parseScore(hipWardsZScore.getText().toString()));

		curHip.getTrochantor().setTScore(DataParser.parseScore(hipTrochantorTScore.getText().toString()));
		curHip.getTrochantor().setZScore(DataParser.parseScore(hipTrochantorZScore.getText().toString()));

		curHip.getShaft().setTScore(DataParser.parseScore(hipShaftTScore.getText().toString()));
		curHip.getShaft().setZScore(DataParser.parseScore(hipShaftZScore.getText().toString()));

		curHip.getTotal().setTScore(DataParser.parseScore(hipTotalTScore.getText().toString()));
		curHip.getTotal().setZScore(DataParser.parseScore(hipTotalZScore.getText().toString()));

	}

    /**
     * Returns true only when none of the three working copies reports itself valid. Unvisited tabs
     * still hold the cloned saved values, so a scan counts as empty only if those are invalid too.
     */
    public boolean isEmpty(){
        return !(curHip.isValid() || curSpine.isValid() || curWrist.isValid());
    }

    /**
     * Tests each site's T/Z pair across all three copies in a fixed order (hip, spine, wrist) and
     * returns true at the first pair that checkRanges flags. Unvisited tabs are tested with their
     * saved values, so an old out-of-range score also triggers the warning.
     */
    public boolean isOutOfRange(){

        //simply checks if values are out of the range [-5, 2]

        if(checkRanges(curHip.getNeck().getTScore(), curHip.getNeck().getZScore())){
            return true;
        }

        if(checkRanges(curHip.getUpperNeck().getTScore(), curHip.getUpperNeck().getZScore())){
            return true;
        }

        if(checkRanges(curHip.getLowerNeck().getTScore(), curHip.getLowerNeck().getZScore())){
            return true;
        }

        if(checkRanges(curHip.getWards().getTScore(), curHip.getWards().getZScore())){
            return true;
        }

        if(checkRanges(curHip.getTrochantor().getTScore(), curHip.getTrochantor().getZScore())){
            return true;
        }

        if(checkRanges(curHip.getShaft().getTScore(), curHip.getShaft().getZScore())){
            return true;
        }

        if(checkRanges(curHip.getTotal().getTScore(), curHip.getTotal().getZScore())){
            return true;
        }

        // Spine pairs follow: the single vertebrae first, then the ranges, then the total.
        if(checkRanges(curSpine.getL1().getTScore(), curSpine.getL1().getZScore())){
            return true;
        }

        if(checkRanges(curSpine.getL2().getTScore(), curSpine.getL2().getZScore())){
            return true;
        }

        if(checkRanges(curSpine.getL3().getTScore(), curSpine.getL3().getZScore())){
            return true;
        }

        if(checkRanges(curSpine.getL4().getTScore(), curSpine.getL4().getZScore())){
            return true;
        }

        if(checkRanges(curSpine.getL1l2().getTScore(), curSpine.getL1l2().getZScore())){
            return true;
        }

        if(checkRanges(curSpine.getL1l3().getTScore(), curSpine.getL1l3().getZScore())){
            return true;
        }
        if(checkRanges(curSpine.getL1l4().getTScore(), curSpine.getL1l4().getZScore())){
            return true;
        }
        if(checkRanges(curSpine.getL2l3().getTScore(), curSpine.getL2l3().getZScore())){
            return true;
        }
        if(checkRanges(curSpine.getL2l4().getTScore(), curSpine.getL2l4().getZScore())){
            return true;
        }
        if(checkRanges(curSpine.getL3l4().getTScore(), curSpine.getL3l4().getZScore())){
            return true;
        }

        if(checkRanges(curSpine.getTotal().getTScore(), curSpine.getTotal().getZScore())){
            return true;
        }

        // Wrist pairs come last, ending with the total.
        if(checkRanges(curWrist.getUd().getTScore(), curWrist.getUd().getZScore())){
            return true;
        }

        if(checkRanges(curWrist.getMid().getTScore(), curWrist.getMid().getZScore())){
            return true;
        }

        if(checkRanges(curWrist.getOneThird().getTScore(), curWrist.getOneThird().getZScore())){
            return true;
        }

        if(checkRanges(curWrist.getTotal().getTScore(), curWrist.getTotal().getZScore())){
            return true;
        }

        // Reached only when every pair is either INVALID or within range.
        return false;
    }

    /**
     * Flags a pair when either score is present and outside the closed range -5 to 2; the bounds
     * themselves pass. With ts = -2.5 and zs = INVALID, the T-score is in range and the Z-score is
     * skipped, so the result is false. With ts = 2.1 the result is true whatever zs holds.
     */
    public boolean checkRanges(float ts, float zs){

        // A pair with both scores missing never triggers the warning.
        if(ts == ScoreData.INVALID && zs == ScoreData.INVALID){
            return false;
        }

        if(ts != ScoreData.INVALID){
            if(ts < -5 || ts > 2){
                return true;
            }
        }

        // The Z-score is checked only after the T-score passed or was missing. With ts = 0 and zs
        // = -5.5, this branch returns true.
        if(zs != ScoreData.INVALID){
            if(zs < -5 || zs > 2){
                return true;
            }
        }

        return false;
    }

}
