/*
 * Collects bone density T- and Z-scores for hip, spine and wrist sites in a tabbed AlertDialog and
 * saves them together as one DexaScan. Each tab's layout is inflated once and kept in viewMap.
 * Switching tabs first copies the visible fields into the matching curHip, curSpine or curWrist
 * holder and then swaps the view, so values typed on earlier tabs are kept. On Save the dialog
 * reads the current tab and cancels if nothing valid was entered. It warns once if any score falls
 * outside -5 to 2; otherwise it builds the DexaScan with the picked date, adds it through
 * ParathyroidController and dismisses. The constructor must call createDialog before wiring the
 * tabs, since the tab handler uses both dialogLayout and dialog.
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
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.utilities.DataParser;
import com.makeramen.segmented.SegmentedRadioGroup;

import java.util.Date;
import java.util.GregorianCalendar;

public class NewDexaScanDialog implements OnCheckedChangeListener{
	private static final int IDX_SWAP_VIEW = 3;

	/**
	 * Maps each tab's radio button id to its inflated result layout; the same id is later passed
	 * to setData to choose which holder to fill.
	 */
	private SparseArray<View> viewMap = new SparseArray<View>();
	/**
	 * Id of the tab whose layout is attached; it starts at 0, which matches no tab, so setData
	 * does nothing until a tab has been chosen.
	 */
	private int currentView;
	
	/**
	 * Set once the out-of-range warning has been shown and never cleared, so every later Save in
	 * this dialog skips the range check even if the values change.
	 */
	private boolean failedOnce = false;
	
	/**
	 * These holders live as long as the dialog, so scores from tabs no longer on screen are kept,
	 * and all three go into the saved DexaScan.
	 */
	private HipData curHip;
	private SpineData curSpine;
	private WristData curWrist;

	private LinearLayout dialogLayout;
	private AlertDialog dialog;
	
	/**
	 * v only supplies the Context used for inflating the layouts and building the dialog.
	 */
	public NewDexaScanDialog(View v){
		LayoutInflater inflater = (LayoutInflater) v.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		viewMap.put(R.id.dexaScanHipTab, inflater.inflate(R.layout.my_data_dexa_scan_results_hip, null));
		viewMap.put(R.id.dexaScanSpineTab, inflater.inflate(R.layout.my_data_dexa_scan_results_spine, null));
		viewMap.put(R.id.dexaScanWristTab, inflater.inflate(R.layout.my_data_dexa_scan_results_wrist, null));
		currentView = 0;
		
		// Every T and Z score starts as INVALID, which checkRanges treats as an empty entry; the
		// counts are 7 hip pairs, 11 spine pairs and 4 wrist pairs, matching the fields read by
		// setHips, setSpine and setWrist.
		curHip = new HipData(new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID));
		
		curSpine =  new SpineData(new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID));
		
		curWrist = new WristData(new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID),new ScoreData(ScoreData.INVALID, ScoreData.INVALID));
		
		// Must run before the next lines, which find the tabs inside dialogLayout and call
		// onCheckedChanged, which reads dialog.
		createDialog(v);
		SegmentedRadioGroup dexaTabs = dialogLayout.findViewById(R.id.dexaScanSubtabs);
		dexaTabs.setOnCheckedChangeListener(this);
		// Called directly to attach the hip layout at start; the dialog is not showing yet, so no
		// field values are read.
		onCheckedChanged(dexaTabs, R.id.dexaScanHipTab);//set the hips view by default
	}
	private void createDialog(View view) {
		dialogLayout = (LinearLayout) LayoutInflater.from(view.getContext())
				.inflate(R.layout.my_data_dexa_scan_enter_results, null);
		// The buttons get null listeners here and the real Save handler is attached in onShow,
		// because getButton returns null before the dialog is shown; a listener set straight on
		// the button also keeps the dialog open unless the handler dismisses it.
		dialog = new AlertDialog.Builder(view.getContext())
				.setTitle("Enter Data").setView(dialogLayout).setCancelable(true)
				.setPositiveButton("Save", null)
				.setNegativeButton("Cancel", null)
				.create();

		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

		 @Override
		 public void onShow(DialogInterface dialog) {

			 Button saveButton = NewDexaScanDialog.this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			 saveButton.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 // Copies the visible tab's fields into its holder so that isEmpty and
				 // isOutOfRange see the latest input.
				 if(NewDexaScanDialog.this.dialog.isShowing())
					 setData(currentView);
				 
				 // If no site holds a valid score, the dialog closes and nothing is saved.
				 if(isEmpty()){
					 NewDexaScanDialog.this.dialog.cancel();
					 return;
				 }
				 
				 // On the first Save with a score out of range, the warning is shown and the
				 // dialog stays open; a second Save passes this check and stores the values as
				 // entered.
				 if(!failedOnce&&isOutOfRange()){
					 	AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
						builder.setMessage("Some of the values provided seem too high or too low. Please look them over and make sure that they are correct with the correct units.");
						builder.setTitle("Possible Errors");
						builder.setPositiveButton("Okay", null);
						builder.show();
						failedOnce = true;
						return;
				 }


				 setData(currentView);
				 // getInfo pairs the picked date with the three holders, including scores entered
				 // on tabs that are no longer shown.
				 saveInfo(getInfo(NewDexaScanDialog.this.dialog));// save the information to the database
				 update();// update all relevant displays as to new information.
				 NewDexaScanDialog.this.dialog.dismiss();
			 }
		});
		 }
		});
	}
	
	public void show(){
		dialog.show();
	}
	
	protected void saveInfo(DexaScan info) {
		// Add the new test to the database
		ParathyroidController.getApplicationInstance().add(info);
	}

	/**
	 * DatePicker months and GregorianCalendar months both count from 0, so the month passes
	 * through unchanged; the resulting time is midnight in the default time zone.
	 */
	protected DexaScan getInfo(AlertDialog dialog) {
			//Get date;
			DatePicker datePicker = (DatePicker) dialog
					.findViewById(R.id.myDataDexaScanDatePicker);
			int year = datePicker.getYear();
			int month = datePicker.getMonth();
			int day = datePicker.getDayOfMonth();
			Date date = new GregorianCalendar(year, month, day).getTime();

			return new DexaScan(date, curHip, curSpine, curWrist);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ignores any id that is not one of the three tabs.
		if(viewMap.get(checkedId)==null) return;
		if (dialogLayout.findViewById(R.id.dexaList) == null)
			return;
		LinearLayout list = dialogLayout.findViewById(R.id.dexaList);
		
		// Reads the outgoing tab while its layout is still attached. The set methods find fields
		// through the dialog, which only reaches views in the attached layout, so this must come
		// before the removal below. It is skipped while the dialog is not showing, as in the
		// constructor call.
		if(dialog.isShowing())
			setData(currentView);
		currentView = checkedId;
		// The list keeps its first child and holds at most one tab layout after it, at index 1;
		// the count check stops the first call from removing that first child.
		if (list.getChildCount() > 1)
			list.removeViewAt(1);//remove the previous tab view
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// setMargins takes pixels, so the 50 pixel gap below the tab layout does not scale with
		// screen density.
		lParams.setMargins(0, 0, 0, 50);
		list.addView(viewMap.get(checkedId), lParams);
	}
	/**
	 * Chooses the holder to fill from a tab id; any other id, such as the starting 0, does
	 * nothing.
	 */
	private void setData(int checkedId) {
		if(checkedId==R.id.dexaScanHipTab){
			setHips();
		} else if(checkedId==R.id.dexaScanSpineTab){
			setSpine();
		}else if(checkedId==R.id.dexaScanWristTab){
			setWrist();
		}
	}
	/**
	 * Reads the eight wrist fields into curWrist's four sites. The fields are looked up through
	 * the dialog, so this works only while the wrist layout is the one attached.
	 */
	private void setWrist() {
		EditText wristUD_T = dialog.findViewById(R.id.editTextWristUDTScore);
		EditText wristUD_Z = dialog.findViewById(R.id.editTextWristUDZScore);
		EditText wristMid_T = dialog.findViewById(R.id.editTextWristMIDTScore);
		EditText wristMid_Z = dialog.findViewById(R.id.editTextWristMIDZScore);
		EditText wrist1_3_T = dialog.findViewById(R.id.editTextWrist1_3TScore);
		EditText wrist1_3_Z = dialog.findViewById(R.id.editTextWrist1_3ZScore);
		EditText wristTotal_T = dialog.findViewById(R.id.editTextWristTotalTScore);
		EditText wristTotal_Z = dialog.findViewById(R.id.editTextWristTotalZScore);

		curWrist.getUd().setTScore(DataParser.parseScore(wristUD_T.getText().toString()));
		curWrist.getUd().setZScore(DataParser.parseScore(wristUD_Z.getText().toString()));
		
		curWrist.getMid().setTScore(DataParser.parseScore(wristMid_T.getText().toString()));
		curWrist.getMid().setZScore(DataParser.parseScore(wristMid_Z.getText().toString()));
		
		curWrist.getOneThird().setTScore(DataParser.parseScore(wrist1_3_T.getText().toString()));
		curWrist.getOneThird().setZScore(DataParser.parseScore(wrist1_3_Z.getText().toString()));
		
		curWrist.getTotal().setTScore(DataParser.parseScore(wristTotal_T.getText().toString()));
		curWrist.getTotal().setZScore(DataParser.parseScore(wristTotal_Z.getText().toString()));
		
	}
	/**
	 * Reads 22 spine fields into curSpine: four single vertebrae, six vertebra ranges and the
	 * total. It works only while the spine layout is attached.
	 */
	private void setSpine() {

		EditText spineL1_T = dialog.findViewById(R.id.editTextSpineL1TScore);
		EditText spineL1_Z = dialog.findViewById(R.id.editTextSpineL1ZScore);
		EditText spineL2_T = dialog.findViewById(R.id.editTextSpineL2TScore);
		EditText spineL2_Z = dialog.findViewById(R.id.editTextSpineL2ZScore);
		EditText spineL3_T = dialog.findViewById(R.id.editTextSpineL3TScore);
		EditText spineL3_Z = dialog.findViewById(R.id.editTextSpineL3ZScore);
		EditText spineL4_T = dialog.findViewById(R.id.editTextSpineL4TScore);
		EditText spineL4_Z = dialog.findViewById(R.id.editTextSpineL4ZScore);
		EditText spineL1_L2_T = dialog.findViewById(R.id.editTextSpineL1L2TScore);
		EditText spineL1_L2_Z = dialog.findViewById(R.id.editTextSpineL1L2ZScore);
		EditText spineL1_L3_T = dialog.findViewById(R.id.editTextSpineL1L3TScore);
		EditText spineL1_L3_Z = dialog.findViewById(R.id.editTextSpineL1L3ZScore);
		EditText spineL1_L4_T = dialog.findViewById(R.id.editTextSpineL1L4TScore);
		EditText spineL1_L4_Z = dialog.findViewById(R.id.editTextSpineL1L4ZScore);
		EditText spineL2_L3_T = dialog.findViewById(R.id.editTextSpineL2L3TScore);
		EditText spineL2_L3_Z = dialog.findViewById(R.id.editTextSpineL2L3ZScore);
		EditText spineL2_L4_T = dialog.findViewById(R.id.editTextSpineL2L4TScore);
		EditText spineL2_L4_Z = dialog.findViewById(R.id.editTextSpineL2L4ZScore);
		EditText spineL3_L4_T = dialog.findViewById(R.id.editTextSpineL3L4TScore);
		EditText spineL3_L4_Z = dialog.findViewById(R.id.editTextSpineL3L4ZScore);
		EditText spineTotal_T = dialog.findViewById(R.id.editTextSpineTotalTScore);
		EditText spineTotal_Z = dialog.findViewById(R.id.editTextSpineTotalZScore);
		
		curSpine.getL1().setTScore(DataParser.parseScore(spineL1_T.getText().toString()));
		curSpine.getL1().setZScore(DataParser.parseScore(spineL1_Z.getText().toString()));
		
		curSpine.getL2().setTScore(DataParser.parseScore(spineL2_T.getText().toString()));
		curSpine.getL2().setZScore(DataParser.parseScore(spineL2_Z.getText().toString()));
		
		curSpine.getL3().setTScore(DataParser.parseScore(spineL3_T.getText().toString()));
		curSpine.getL3().setZScore(DataParser.parseScore(spineL3_Z.getText().toString()));
		
		curSpine.getL4().setTScore(DataParser.parseScore(spineL4_T.getText().toString()));
		curSpine.getL4().setZScore(DataParser.parseScore(spineL4_Z.getText().toString()));
		
		curSpine.getL1l2().setTScore(DataParser.parseScore(spineL1_L2_T.getText().toString()));
		curSpine.getL1l2().setZScore(DataParser.parseScore(spineL1_L2_Z.getText().toString()));
		
		curSpine.getL1l3().setTScore(DataParser.parseScore(spineL1_L3_T.getText().toString()));
		curSpine.getL1l3().setZScore(DataParser.parseScore(spineL1_L3_Z.getText().toString()));
		
		curSpine.getL1l4().setTScore(DataParser.parseScore(spineL1_L4_T.getText().toString()));
		curSpine.getL1l4().setZScore(DataParser.parseScore(spineL1_L4_Z.getText().toString()));
		
		curSpine.getL2l3().setTScore(DataParser.parseScore(spineL2_L3_T.getText().toString()));
		curSpine.getL2l3().setZScore(DataParser.parseScore(spineL2_L3_Z.getText().toString()));
		
		curSpine.getL2l4().setTScore(DataParser.parseScore(spineL2_L4_T.getText().toString()));
		curSpine.getL2l4().setZScore(DataParser.parseScore(spineL2_L4_Z.getText().toString()));
		
		curSpine.getL3l4().setTScore(DataParser.parseScore(spineL3_L4_T.getText().toString()));
		curSpine.getL3l4().setZScore(DataParser.parseScore(spineL3_L4_Z.getText().toString()));
		
		curSpine.getTotal().setTScore(DataParser.parseScore(spineTotal_T.getText().toString()));
		curSpine.getTotal().setZScore(DataParser.parseScore(spineTotal_Z.getText().toString()));
		
	}
	/**
	 * Reads 14 hip fields into curHip's seven sites; like the other set methods, it needs the hip
	 * layout to be the attached one.
	 */
	private void setHips() {
		EditText hipNeck_T = dialog.findViewById(R.id.editTextHipNeckTScore);
		EditText hipNeck_Z = dialog.findViewById(R.id.editTextHipNeckZScore);
		EditText hipUpperNeck_T = dialog.findViewById(R.id.editTextHipUpperNeckTScore);
		EditText hipUpperNeck_Z = dialog.findViewById(R.id.editTextHipUpperNeckZScore);
		EditText hipLowerNeck_T = dialog.findViewById(R.id.editTextHipLowerNeckTScore);
		EditText hipLowerNeck_Z = dialog.findViewById(R.id.editTextHipLowerNeckZScore);
		EditText hipWards_T = dialog.findViewById(R.id.editTextHipWardsTScore);
		EditText hipWards_Z = dialog.findViewById(R.id.editTextHipWardsZScore);
		EditText hipTrochantor_T = dialog.findViewById(R.id.editTextHipTrochantorTScore);
		EditText hipTrochantor_Z = dialog.findViewById(R.id.editTextHipTrochantorZScore);
		EditText hipShaft_T = dialog.findViewById(R.id.editTextHipShaftTScore);
		EditText hipShaft_Z = dialog.findViewById(R.id.editTextHipShaftZScore);
		EditText hipTotal_T = dialog.findViewById(R.id.editTextHipTotalTScore);
		EditText hipTotal_Z = dialog.findViewById(R.id.editTextHipTotalZScore);
		
		curHip.getNeck().setTScore(DataParser.parseScore(hipNeck_T.getText().toString()));
		curHip.getNeck().setZScore(DataParser.parseScore(hipNeck_Z.getText().toString()));
		
		curHip.getUpperNeck().setTScore(DataParser.parseScore(hipUpperNeck_T.getText().toString()));
		curHip.getUpperNeck().setZScore(DataParser.parseScore(hipUpperNeck_Z.getText().toString()));
		
		curHip.getLowerNeck().setTScore(DataParser.parseScore(hipLowerNeck_T.getText().toString()));
		curHip.getLowerNeck().setZScore(DataParser.parseScore(hipLowerNeck_Z.getText().toString()));
		
		curHip.getWards().setTScore(DataParser.parseScore(hipWards_T.getText().toString()));
		curHip.getWards().setZScore(DataParser.parseScore(hipWards_Z.getText().toString()));
		
		curHip.getTrochantor().setTScore(DataParser.parseScore(hipTrochantor_T.getText().toString()));
		curHip.getTrochantor().setZScore(DataParser.parseScore(hipTrochantor_Z.getText().toString()));
		
		curHip.getShaft().setTScore(DataParser.parseScore(hipShaft_T.getText().toString()));
		curHip.getShaft().setZScore(DataParser.parseScore(hipShaft_Z.getText().toString()));
		
		curHip.getTotal().setTScore(DataParser.parseScore(hipTotal_T.getText().toString()));
		curHip.getTotal().setZScore(DataParser.parseScore(hipTotal_Z.getText().toString()));	
	}
	/**
	 * True only when none of the three holders reports itself valid; getInfo is never reached in
	 * that case.
	 */
	public boolean isEmpty(){
		return (!curHip.isValid()&&!curSpine.isValid()&&!curWrist.isValid());
	}

	/**
	 * Checks each site's T and Z pair in turn, hip then spine then wrist, and returns true at the
	 * first pair that checkRanges flags.
	 */
	public boolean isOutOfRange() {
		if(checkRanges(curHip.getNeck().getTScore(),curHip.getNeck().getZScore()))
				return true;
		if(checkRanges(curHip.getUpperNeck().getTScore(),curHip.getUpperNeck().getZScore()))
				return true;
		if(checkRanges(curHip.getLowerNeck().getTScore(),curHip.getLowerNeck().getZScore()))
				return true;
		if(checkRanges(curHip.getWards().getTScore(),curHip.getWards().getZScore()))
				return true;
		if(checkRanges(curHip.getTrochantor().getTScore(),curHip.getTrochantor().getZScore()))
				return true;
		if(checkRanges(curHip.getShaft().getTScore(),curHip.getShaft().getZScore()))
				return true;
		if(checkRanges(curHip.getTotal().getTScore(),curHip.getTotal().getZScore()))
				return true;
		if(checkRanges(curSpine.getL1().getTScore(),curSpine.getL1().getZScore()))
				return true;
		if(checkRanges(curSpine.getL2().getTScore(),curSpine.getL2().getZScore()))
				return true;
		if(checkRanges(curSpine.getL3().getTScore(),curSpine.getL3().getZScore()))
				return true;
		if(checkRanges(curSpine.getL4().getTScore(),curSpine.getL4().getZScore()))
				return true;
		if(checkRanges(curSpine.getL1l2().getTScore(),curSpine.getL1l2().getZScore()))
				return true;
		if(checkRanges(curSpine.getL1l3().getTScore(),curSpine.getL1l3().getZScore()))
				return true;
		if(checkRanges(curSpine.getL1l4().getTScore(),curSpine.getL1l4().getZScore()))
				return true;
		if(checkRanges(curSpine.getL2l3().getTScore(),curSpine.getL2l3().getZScore()))
				return true;
		if(checkRanges(curSpine.getL2l4().getTScore(),curSpine.getL2l4().getZScore()))
				return true;
		if(checkRanges(curSpine.getL3l4().getTScore(),curSpine.getL3l4().getZScore()))
				return true;
		if(checkRanges(curSpine.getTotal().getTScore(),curSpine.getTotal().getZScore()))
				return true;
		if(checkRanges(curWrist.getUd().getTScore(),curWrist.getUd().getZScore()))
				return true;
		if(checkRanges(curWrist.getMid().getTScore(),curWrist.getMid().getZScore()))
				return true;
		if(checkRanges(curWrist.getOneThird().getTScore(),curWrist.getOneThird().getZScore()))
				return true;
		if(checkRanges(curWrist.getTotal().getTScore(),curWrist.getTotal().getZScore()))
				return true;

		return false;
	}

	/**
	 * A pair with both scores INVALID counts as empty; otherwise each set score must lie within -5
	 * to 2. For example, t = -2.5 with z INVALID gives false, t = 3 gives true, and t INVALID with
	 * z = -6 gives true.
	 */
	public boolean checkRanges(float t, float z) {
		if(t==ScoreData.INVALID&&z==ScoreData.INVALID)
			return false;//empty test
		if(t!=ScoreData.INVALID&&(t<-5||t>2))
			return true;
		if(z!=ScoreData.INVALID&&(z<-5||z>2))
			return true;
		return false;
	}
	
	/**
	 * Called after a successful save; it does nothing here, and since it is public a subclass can
	 * override it to refresh displays.
	 */
	public void update(){}

}
