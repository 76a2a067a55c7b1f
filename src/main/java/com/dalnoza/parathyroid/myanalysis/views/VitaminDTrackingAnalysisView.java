package com.dalnoza.parathyroid.myanalysis.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.fragment.graphview.VitaDTrackingGraphView;
import com.dalnoza.parathyroid.models.enums.Unit;

/**
 * Vitamin D tracking page with one unit spinner for the tracking graph, an edit button and a help
 * dialog.
 */
public class VitaminDTrackingAnalysisView extends AnalysisView {
	
	/**
	 * Standard constructor for programmatically creating the View and manually adding it to a ViewGroup.
	 *
	 * @param context the Context of the application
	 */
	public VitaminDTrackingAnalysisView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Standard constructor for inflating the View from XML.
	 *
	 * @param context the Context of the application
	 * @param attrs   the AttributeSet passed by the framework
	 */
	public VitaminDTrackingAnalysisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Standard constructor for inflating the View from an XML file with an XML style defined.
	 *
	 * @param context      the Context of the application
	 * @param attrs        the AttributeSet passed by the framework
	 * @param defStyleAttr the default style to apply to this view
	 */
	public VitaminDTrackingAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(final Context context) {
		
		// Inflate layout and attach to view
		LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_vitamin_d_tracking, this);
		
		// Get button and set onClickListener
		Button button = findViewById(R.id.buttonMyAnalysisVitaminDTrackingEditData);
		// The click is only passed on through notifyDelegateButtonClicked; no editing happens in
		// this view.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				notifyDelegateButtonClicked();
			}
		});
		
		final Button showButton = findViewById(R.id.showButton);
		// Toggles the option pane. The button label always names what the next click will do.
		showButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (findViewById(R.id.optionPane).getVisibility() == VISIBLE) {
					findViewById(R.id.optionPane).setVisibility(GONE);
					showButton.setText(showButton.getContext().getString(R.string.showOptions));
				} else {
					findViewById(R.id.optionPane).setVisibility(VISIBLE);
					showButton.setText(showButton.getContext().getString(R.string.hideOptions));
				}
			}
		});
		
		// Get Spinner
		Spinner spinnerUnits = findViewById(R.id.spinnerMyAnalysisVitaminDTrackingUnits);
		
		// Setup spinner
		ArrayAdapter adapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsUnitsVitaminD, R.layout
				.my_analysis_spinner_text_view);
		adapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
		spinnerUnits.setAdapter(adapter);
		// The default unit follows the user's region. Ordinal 0 selects position 1, ordinal 1
		// selects position 0, and ordinal 2 selects position 1 again.
		spinnerUnits.setSelection((ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal() + 1) % 2);
		// The position indexes Unit.values() directly, so pickerStringsUnitsVitaminD must stay in
		// Unit enum order.
		spinnerUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((VitaDTrackingGraphView) findViewById(R.id.myAnalyisAdvancedVitaminDGraph)).changeUnit(Unit
						.values()[position]);
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Only the vitamin D help is wired here; this view sets no iRight listener.
		findViewById(R.id.iLeft).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Why?");
				builder.setMessage("Vitamin D levels are reported in different units in different countries. Click to " +
						"change the units from ng/ml to nmol/L. (The normal range for Vitamin D-25 is between 30" +
						" and 80 ng/ml and 80-200 nmol/L)");
				builder.setPositiveButton("Okay", null);
				builder.create().show();
			}
		});
		
	}
	
	@Override
	int getAssociatedTabId() {
		return R.id.myDataSubtab_VitaminD;
	}
}
