/*
 * Lets the user add, update or delete one DEXA scan's hip, spine and wrist results for a single
 * date. onCreate reads the date, update flag and scan id from the launching intent. In update mode
 * it takes the matching scan from the user's list; in add mode it builds a scan whose every score
 * is ScoreData.INVALID. Either way it stores the scan in the static DataPasser.dexaScan before any
 * selection screen is opened. onResume ticks each region that holds valid data, and the add button
 * saves through ParathyroidController, warning once about out-of-range scores, before returning to
 * DexaScanActivity.
 */
package com.dalnoza.parathyroid.phone.activities.mydata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.mydata.dialogs.ConfirmationDialogBuilder;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.DefaultDateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DexaScanResultsActivity extends Activity
{
	/**
	 * Intent extra keys: the date is passed as a long of milliseconds, the update flag as a
	 * boolean and the scan id as an int.
	 */
	public static final String DEXA_DATE_KEY = "DexaScanDate";
	public static final String DEXA_UPDATE_KEY = "DexaUpdate";
	public static final String DEXA_UPDATE_ID = "DexaUpdateID";
	
	private SimpleDateFormat format = new DefaultDateFormat();
	private Date date;
	private boolean update;
	/**
	 * Matched against DexaScan.getID() in update mode; it defaults to 0 when the extra is absent.
	 */
	private int id;
	/**
	 * Set only in onCreate, through initAdd or the update-mode search; onResume and every button
	 * handler read it directly, so update mode relies on the id being present in the user's list.
	 */
	private DexaScan ds;
	// set once the out-of-range warning has been shown, so the next tap submits anyway
	private boolean failed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phone_activity_mydata_dexaentry_details);
		
		Intent i = getIntent();
		// A missing date extra falls back to 0, which gives the epoch instant.
		this.date = new Date(i.getLongExtra(DEXA_DATE_KEY, 0));
		
		i = getIntent();
		this.update = i.getBooleanExtra(DEXA_UPDATE_KEY, false);
		
		i = getIntent();
		this.id = i.getIntExtra(DEXA_UPDATE_ID, 0);
		
		// The search stops at the first scan whose ID matches, and setDate changes that scan
		// object from the user's list at once, before anything is saved.
		if (this.update)
		{
			List<DexaScan> dexaList = ParathyroidController.getApplicationInstance().getUser().getDexaScans();
			for (int t = 0; t < dexaList.size(); t++)
			{
				DexaScan scan = dexaList.get(t);
				if (this.id == scan.getID())
				{
					this.ds = scan;
					this.ds.setDate(date);
					DataPasser.dexaScan = ds;
					break;
				}
			}
			this.initUpdate();
		}
		else
		{
			this.initAdd();
		}
		
		// The header and buttons are set up after ds exists, because their handlers and the header
		// title depend on the scan and the date.
		this.initHeader();
		this.initButtons();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// This runs again on return from a region's selection screen, so a region completed there
		// gets its checkbox; it only adds ticks and never removes them.
		this.updateProgress();
	}
	
	private void initUpdate()
	{
		Button btn = findViewById(R.id.add);
		btn.setText("Update");
		
		btn = findViewById(R.id.delete);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				displayConfirmationDialog();
			}
		});
	}
	
	private void initButtons()
	{
		// Each region entry opens its own selection screen and passes the update flag under the
		// key "UPDATE".
		TextView tv = this.findViewById(R.id.MyDataDexaScanHipStart);
		tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(DexaScanResultsActivity.this, DexaScanHipsSelectionActivity.class);
				i.putExtra("UPDATE", DexaScanResultsActivity.this.update);
				DexaScanResultsActivity.this.startActivity(i);
			}
		});
		
		tv = this.findViewById(R.id.MyDataDexaScanSpineStart);
		tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(DexaScanResultsActivity.this, DexaScanSpineSelectionActivity.class);
				i.putExtra("UPDATE", DexaScanResultsActivity.this.update);
				DexaScanResultsActivity.this.startActivity(i);
			}
		});
		
		tv = this.findViewById(R.id.MyDataDexaScanWristStart);
		tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(DexaScanResultsActivity.this, DexaScanWristSelectionActivity.class);
				i.putExtra("UPDATE", DexaScanResultsActivity.this.update);
				DexaScanResultsActivity.this.startActivity(i);
			}
		});
		
		final View addButton = this.findViewById(R.id.add);
		addButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DexaScanResultsActivity act = DexaScanResultsActivity.this;
				// When no region holds valid data, nothing is saved; in update mode the stored
				// record is removed instead, so clearing every region deletes the scan.
				if (!act.ds.getHip().isValid() && !act.ds.getWrist().isValid() && !act.ds.getSpine().isValid())
				{
					if (DexaScanResultsActivity.this.update)
						ParathyroidController.getApplicationInstance().remove(act.ds);
						
					act.done();
				}
				else
				{
					// The first tap with out-of-range scores only warns and sets failed; the next
					// tap submits unchanged values. For example, a hip neck T-score of -6 warns
					// once and is then saved on the second tap. failed is never reset, so later
					// edits are not checked again.
					if (act.failed || !act.isOutOfRange())
					{
						act.submit();
						act.done();
					}
					else
					{
						// The dialog is posted to the button's message queue so that it is shown
						// on the UI thread after the click handling ends; failed is already set by
						// then.
						addButton.post(new Runnable()
						{
							public void run()
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(addButton.getContext());
								builder.setMessage("Some of the values provided seem too high or " + 
										"too low. Please look them over and make sure that they are correct with the correct units.");
								builder.setTitle("Possible Errors");
								builder.setPositiveButton("Okay", null);
								builder.show();
							}
						});
						act.failed = true;
					}
				}
			}
		});
	}
	
	private void initHeader()
	{
		HeaderConfigurator configurator = new HeaderConfigurator(this);
		// The header title is the scan date rendered with DefaultDateFormat.
		configurator.setTitle(this.format.format(this.date));
		configurator.hideRightButton();
		configurator.hideLeftButton();
		configurator.setBackgroundDrawable(R.drawable.mobile_mydata_headerbg);
	}
	
	/**
	 * Starts a new DexaScanActivity and finishes this one instead of simply returning to the
	 * previous screen.
	 */
	protected void done()
	{
		startActivity(new Intent(this, DexaScanActivity.class));
		this.finish();
	}
	
	/**
	 * The update flag set in onCreate decides whether the scan is stored as a new record or
	 * replaces the existing one.
	 */
	protected void submit() 
	{
		if (this.update)
		{
			this.update();
		} 
		else
		{
			this.add();
		}
		
	}
	
	/**
	 * The toast is shown only on add; the update path saves without one.
	 */
	private void add()
	{
		Toast toast = Toast.makeText(this, "Results Added", Toast.LENGTH_LONG);
		toast.show();
		
		ParathyroidController.getApplicationInstance().add(this.ds);
	}
	
	private void update()
	{
		ParathyroidController.getApplicationInstance().update(this.ds);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back follows the same path as done(), so any unsaved entries are discarded without a
		// prompt.
		done();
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
	
	/**
	 * In add mode, delete only leaves the screen, because the dialog handler removes data only
	 * when update is true.
	 */
	private void initAdd()
	{
		Button btn = findViewById(R.id.delete);
		btn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				displayConfirmationDialog();
			}
		});
		
		// Builds 7 hip, 11 spine and 4 wrist score pairs, each with both scores INVALID. These
		// counts match the parts that isOutOfRange reads, and a fresh scan therefore counts as
		// empty.
		this.ds = new DexaScan(this.date, 
				
				new HipData(
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID)
						),
						
				new SpineData(
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID)
						),
						
				new WristData(
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID),
						new ScoreData(ScoreData.INVALID, ScoreData.INVALID)
						)
				
				);
		// Publishes the new scan in the shared static slot, just as update mode does with the
		// found scan.
		DataPasser.dexaScan = this.ds;
	}
	
	private void updateProgress()
	{
		// Each region is checked on its own, so any subset of the three entries can show a
		// checkbox.
		if (this.ds.getHip().isValid())
		{
			TextView view = findViewById(R.id.MyDataDexaScanHipStart);
			view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0, 0);
		}
		if (this.ds.getSpine().isValid())
		{
			TextView view = findViewById(R.id.MyDataDexaScanSpineStart);
			view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0, 0);
		}
		if (this.ds.getWrist().isValid())
		{
			TextView view = findViewById(R.id.MyDataDexaScanWristStart);
			view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_mydata_checkbox, 0, 0, 0);
		}
	}
	
	/**
	 * Confirming removes the stored scan only in update mode; in both modes the screen then closes
	 * through done().
	 */
	private void displayConfirmationDialog()
	{
		new ConfirmationDialogBuilder(this).setDeleteOnClickListener(new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (update)
						ParathyroidController.getApplicationInstance().remove(ds);
					
					done();
				}
			}).show();
	}
	
	/**
	 * True when none of the three regions holds valid data, the same test the add button performs
	 * inline.
	 */
	public boolean isEmpty()
	{
		return !this.ds.getHip().isValid() && !this.ds.getSpine().isValid() && !this.ds.getWrist().isValid();
	}
	
	/**
	 * Checks every score pair in a fixed order (hip, then spine, then wrist) and stops at the
	 * first one out of range. Regions that were never filled still hold INVALID pairs, which
	 * checkRanges passes.
	 */
	public boolean isOutOfRange()
	{
		if (checkRanges(this.ds.getHip().getNeck().getTScore(), this.ds.getHip().getNeck().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getHip().getUpperNeck().getTScore(), this.ds.getHip().getUpperNeck().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getHip().getLowerNeck().getTScore(), this.ds.getHip().getLowerNeck().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getHip().getWards().getTScore(), this.ds.getHip().getWards().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getHip().getTrochantor().getTScore(), this.ds.getHip().getTrochantor().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getHip().getShaft().getTScore(), this.ds.getHip().getShaft().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getHip().getTotal().getTScore(), this.ds.getHip().getTotal().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL1().getTScore(), this.ds.getSpine().getL1().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL2().getTScore(), this.ds.getSpine().getL2().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL3().getTScore(), this.ds.getSpine().getL3().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL4().getTScore(), this.ds.getSpine().getL4().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL1l2().getTScore(), this.ds.getSpine().getL1l2().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL1l3().getTScore(), this.ds.getSpine().getL1l3().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL1l4().getTScore(), this.ds.getSpine().getL1l4().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL2l3().getTScore(), this.ds.getSpine().getL2l3().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL2l4().getTScore(), this.ds.getSpine().getL2l4().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getL3l4().getTScore(), this.ds.getSpine().getL3l4().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getSpine().getTotal().getTScore(), this.ds.getSpine().getTotal().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getWrist().getUd().getTScore(), this.ds.getWrist().getUd().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getWrist().getMid().getTScore(), this.ds.getWrist().getMid().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getWrist().getOneThird().getTScore(), this.ds.getWrist().getOneThird().getZScore()))
		{
			return true;
		}
		if (checkRanges(this.ds.getWrist().getTotal().getTScore(), this.ds.getWrist().getTotal().getZScore()))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Both scores INVALID means unfilled and is never flagged. Otherwise each score that is
	 * present must lie in the closed range -5 to 2, and one failure is enough. For example, T =
	 * -2.5 with Z INVALID gives false; T = 2.4 gives true; T = -5 or 2 exactly is accepted.
	 */
	public boolean checkRanges(float tScore, float zScore)
	{
		if (tScore == ScoreData.INVALID && zScore == ScoreData.INVALID)
			return false;
		if (tScore != ScoreData.INVALID)
			if ((tScore < -5) || (tScore > 2))
				return true;
		if  (zScore != ScoreData.INVALID)
			if ((zScore < -5) || (zScore > 2))
				return true;
		
		return false;
	}
}
