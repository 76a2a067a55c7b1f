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
import com.dalnoza.parathyroid.fragment.graphview.VitaminDGraphView;
import com.dalnoza.parathyroid.models.enums.Unit;

/**
 * Analysis page plotting vitamin D against blood calcium. Each axis has its own unit spinner and a
 * help dialog explaining the units.
 */
public class VitaminDAnalysisView extends AnalysisView {
	
	/**
	 * Standard constructor for programmatically creating the View and manually adding it to a ViewGroup.
	 *
	 * @param context the Context of the application
	 */
	public VitaminDAnalysisView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Standard constructor for inflating the View from XML.
	 *
	 * @param context the Context of the application
	 * @param attrs   the AttributeSet passed by the framework
	 */
	public VitaminDAnalysisView(Context context, AttributeSet attrs) {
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
	public VitaminDAnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * Every lookup below depends on the layout being inflated into this view first.
	 */
	private void init(final Context context) {
		
		// Inflate layout and attach to view
		LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_vitamin_d, this);
		
		// Get button and set onClickListener
		Button showButton = findViewById(R.id.showButton);
		// Toggles the option pane. The button label always names what the next click will do.
		showButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (findViewById(R.id.optionPane).getVisibility() == View.VISIBLE) {
					findViewById(R.id.optionPane).setVisibility(View.GONE);
					showButton.setText(showButton.getContext().getString(R.string.showOptions));
				} else {
					findViewById(R.id.optionPane).setVisibility(View.VISIBLE);
					showButton.setText(showButton.getContext().getString(R.string.hideOptions));
				}
			}
		});
		
		// Get Spinner
		Spinner spinnerVitaminDUnits = findViewById(R.id.spinnerMyAnalysisVitaminDUnits);
		
		// Setup spinner
		ArrayAdapter vitaminDAdapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsUnitsVitaminD, R.layout
				.my_analysis_spinner_text_view);
		vitaminDAdapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
		spinnerVitaminDUnits.setAdapter(vitaminDAdapter);
		// The default unit follows the user's region. Ordinal 0 selects position 1, ordinal 1
		// selects position 0, and ordinal 2 selects position 1 again.
		spinnerVitaminDUnits.setSelection((ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal() + 1) % 2);
		// The position indexes Unit.values() directly, so pickerStringsUnitsVitaminD must list its
		// entries in Unit enum order.
		spinnerVitaminDUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((VitaminDGraphView) findViewById(R.id.myAnalysisVitaminDGraph)).changeUnitY(Unit
						.values()[position]);
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Get Spinner
		Spinner spinnerBloodUnits = findViewById(R.id.spinnerMyAnalysisBloodUnits);
		
		// Setup spinner
		ArrayAdapter bloodAdapter = ArrayAdapter.createFromResource(context, R.array.pickerStringsUnitsBloodCa1, R
				.layout.my_analysis_spinner_text_view);
		bloodAdapter.setDropDownViewResource(R.layout.my_analysis_spinner_dropdown_text_view);
		spinnerBloodUnits.setAdapter(bloodAdapter);
		// Same region rule as the vitamin D spinner, so both spinners start at the same position.
		spinnerBloodUnits.setSelection((ParathyroidController.getApplicationInstance().getUser().getRegion().ordinal() + 1) % 2);
		// The position again indexes Unit.values(), this time for the X axis, so
		// pickerStringsUnitsBloodCa1 must follow Unit enum order too.
		spinnerBloodUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((VitaminDGraphView) findViewById(R.id.myAnalysisVitaminDGraph)).changeUnitX(Unit
						.values()[position]);
			}
			
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// iLeft explains the vitamin D units and iRight the blood calcium units. Each dialog's
		// only button just closes it.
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
		
		findViewById(R.id.iRight).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Why?");
				builder.setMessage("Blood calcium levels are reported in different units in different countries. " +
						"Click to change the units from mg/dl to mmol/L (the normal range in mmol/L is 2.12 to 2.57).");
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
