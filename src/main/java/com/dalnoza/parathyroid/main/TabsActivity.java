/*
 * Hosts the app's main tabbed screen. Clicks on the tab labels all go through onClick to
 * onButtonPressed, which puts one fragment into the shared frame, tags it with the button's view
 * ID so repeated presses reuse it, and sets a matching background image. The analysis and risks
 * tabs open only after update has found a valid blood serum calcium value; until then they look
 * dimmed and pressing them shows a dialog. A connectivity receiver, registered in onCreate and
 * onRestart and unregistered in onStop, enables or dims the connect tab and the share button. A
 * first-launch flag in shared preferences limits the introduction dialog to one showing.
 */
package com.dalnoza.parathyroid.main;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.HelpOverlay;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.blog.BlogFragment;
import com.dalnoza.parathyroid.connect.ConnectActivity;
import com.dalnoza.parathyroid.myanalysis.MyAnalysisFragment;
import com.dalnoza.parathyroid.myanalysis.views.AnalysisViewDelegate;
import com.dalnoza.parathyroid.mydata.MyDataFragment;
import com.dalnoza.parathyroid.myrisks.MyRisksFragment;
import com.dalnoza.parathyroid.youtube.LearnFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.talvonor.debug.DebugBridge;

/**
 * Serves as the click listener for the six tab labels and as the analysis view delegate, which
 * passes edit requests on to setScreen.
 */
public class TabsActivity extends FragmentActivity implements AnalysisViewDelegate, android.view.View.OnClickListener {
	
	private TextView myDataButton;
	private TextView myAnalysisButton;
	private TextView myRiskButton;
	private TextView myLearnButton;
	private TextView myConnectButton;
	private ImageView background;
	private TextView myBlogButton;
	private ProgressBar blogProgress;
	/**
	 * Holds the last result of update. onButtonPressed reads it to decide whether the analysis and
	 * risks tabs may open. It is false until onCreate calls update.
	 */
	private boolean clickable;

    /**
     * Set only when the learn tab is chosen, so that onBackPressed can ask that fragment about a
     * fullscreen player.
     */
    LearnFragment learn = null;
    /**
     * Cleared at the start of every onButtonPressed call and set again only in the learn branch.
     */
    boolean learnIsCurrent = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_view);
		ParathyroidController.getApplicationInstance().setTabsActivity(this);
		// initTabs fills the button fields that the network receiver and onButtonPressed use, so
		// it has to run before both of them.
		init();
		initTabs();
		update();
		// The flag defaults to false when it is missing, so the dialog appears on the first run
		// and the flag written below stops it from showing again.
		if (!getSharedPreferences("com.dalnoza.parathyroid.firstload",Context.MODE_PRIVATE).getBoolean("first_load",false))
		{
			AlertDialog.Builder introduction = new AlertDialog.Builder(this);
			introduction.setTitle("Introduction");
			introduction.setMessage("Hyperparathyroidism is a disease that affects 1 in 800 people during their lifetime. It is more common as we get older and three times more common in women. About 1 in 250 women over age 50 will develop this disease which slowly destroys many organs of the body. People with primary hyperparathyroidism often feel bad, thus we say these tumors \"take away the joy of life\", causing fatigue, memory loss, depression, and many aches and pains. These tumors cause high blood pressure, heart and kidney failure and even increase the risk of several cancers. The good news is primary hyperparathyroidism is easy to cure by a simple out-patient surgical procedure. \n\nThis app will help you and your doctor determine if you have hyperparathyroidism. The world's most experienced parathyroid doctors at the Westfield Endocrine Clinic have analyzed millions of pieces of information from tens of thousands of patients they have treated with this disease. Entering your data into this app allows you access to their experience and their extensive database of patients. Complex software will analyze and graph your information in many different ways so you and your doctor can have a much greater understanding about whether you have this disease, what it is doing to your body, and what to do about it. The more information you enter, the better your experience will be, and the more the world's leading parathyroid doctors will be able to assist you in your quest for better health and a more joyous life."); 
			introduction.setNegativeButton("Okay", null);
			introduction.show();


			
			// The flag is saved as soon as the dialog is shown, not when the user taps Okay; apply
			// writes it asynchronously.
			getSharedPreferences("com.dalnoza.parathyroid.firstload",Context.MODE_PRIVATE).edit().putBoolean("first_load",true).apply();
		}
		
		DebugBridge.enableDebug(false);
		DebugBridge.setSourceEnabled(DebugBridge.Source.talvoNor_YouTube, true);
		
		// The receiver ignores its intent and reads the active network again each time, which is
		// why it can be called directly with a null intent.
		networkStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
			     ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			        NetworkInfo netInfo = conn.getActiveNetworkInfo();
			        // A non-null active network counts as online. With no active network, the
			        // connect tab and the share button are disabled and drawn with reduced alpha.
			        if(netInfo != null) {
			        	myConnectButton.setEnabled(true);
						// Colours are ARGB values: 0xffffffff is opaque white and 0x99ffffff is
						// the same white at lower alpha, used for the disabled look.
						myConnectButton.setTextColor(0xffffffff);
						
						findViewById(R.id.mainShareButton).setEnabled(true);
						((Button) findViewById(R.id.mainShareButton)).setTextColor(0xff000000);
			        } else {
			        	myConnectButton.setEnabled(false);
						myConnectButton.setTextColor(0x99ffffff);
						findViewById(R.id.mainShareButton).setEnabled(false);
						((Button) findViewById(R.id.mainShareButton)).setTextColor(0x77000000);
			        }
			}
		};
		
		// If registration throws, the failure is only logged and onCreate goes on. The initial
		// state is then not applied either, because that call sits inside the try.
		try {
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkStateReceiver,filter);
			Log.w("Network Watch", "Loaded.");
			
			// Apply the current connection state right away.
			networkStateReceiver.onReceive(this, null);
		} catch (Exception e) {
			Log.w("Network Watch", "Failed to load." );
		}
		
		// Opens the data tab as the starting screen once every view and listener is in place.
		onButtonPressed(R.id.mainTabButtonMyData);
	}
	
	/**
	 * Created in onCreate. onStop and onRestart reuse this same instance, so each unregister
	 * matches the earlier register.
	 */
	private BroadcastReceiver networkStateReceiver;
	/**
	 * The receiver is registered in onCreate and again in onRestart. The catch covers the case
	 * where the first registration failed, because unregisterReceiver throws for a receiver that
	 * was never registered.
	 */
	@Override
	protected void onStop () {
		try {
			unregisterReceiver(networkStateReceiver);
			Log.w("Network Watch", "Unloaded.");
		} catch (Exception e) {}
		
		super.onStop();
	}
	
	/** Registers the receiver again that onStop unregistered, and applies the current state. */
	@Override
	protected void onRestart() {
		super.onRestart();
		registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		networkStateReceiver.onReceive(this, null);
	}
	
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		// Replaces the return transition with a fade-in animation.
		overridePendingTransition(R.anim.do_nothing, R.anim.fade_in);
		// On phones, the first-launch introduction is shown here if it has not been shown yet. On
		// tablets, the activity launches a new instance of itself and finishes this one.
		if (!getResources().getBoolean(R.bool.isTablet)){
			if (!getSharedPreferences("com.dalnoza.parathyroid.firstload",Context.MODE_PRIVATE).getBoolean("first_load",false))
			{
				AlertDialog.Builder introduction = new AlertDialog.Builder(this);
				introduction.setTitle("Introduction");
				introduction.setMessage("Hyperparathyroidism is a disease that affects 1 in 800 people during their lifetime. It is more common as we get older and three times more common in women. About 1 in 250 women over age 50 will develop this disease which slowly destroys many organs of the body. People with primary hyperparathyroidism often feel bad, thus we say these tumors \"take away the joy of life\", causing fatigue, memory loss, depression, and many aches and pains. These tumors cause high blood pressure, heart and kidney failure and even increase the risk of several cancers. The good news is primary hyperparathyroidism is easy to cure by a simple out-patient surgical procedure. \n\nThis app will help you and your doctor determine if you have hyperparathyroidism. The world's most experienced parathyroid doctors at the Westfield Endocrine Clinic have analyzed millions of pieces of information from tens of thousands of patients they have treated with this disease. Entering your data into this app allows you access to their experience and their extensive database of patients. Complex software will analyze and graph your information in many different ways so you and your doctor can have a much greater understanding about whether you have this disease, what it is doing to your body, and what to do about it. The more information you enter, the better your experience will be, and the more the world's leading parathyroid doctors will be able to assist you in your quest for better health and a more joyous life."); 
				introduction.setNegativeButton("Okay", null);
				introduction.show();


				
				getSharedPreferences("com.dalnoza.parathyroid.firstload",Context.MODE_PRIVATE).edit().putBoolean("first_load",true).apply();
			}
		}else{
			// The new TabsActivity runs onCreate again, which repeats the first-launch check,
			// registers the receiver and opens the data tab.
			startActivity(new Intent(this,TabsActivity.class));
			finish();
		}
	}
	
	
	
	
	@Override
	public void onAttachFragment (Fragment fragment) {
		super.onAttachFragment(fragment);
	}
	
	/**
	 * Wires the help button to open the help overlay screen.
	 */
	private void init() {
		
		findViewById(R.id.mainHelpButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				startActivity(new Intent(TabsActivity.this,HelpOverlay.class));
				
			}
		});
	}
	
	
	
	/**
	 * Only recolours the analysis and risks labels; they stay clickable either way.
	 * onButtonPressed enforces the lock through the clickable field, which this parameter shadows.
	 */
	private void  checkClickable(final boolean clickable){
		
		if(!clickable)
		{
			final TextView myAnalysis = findViewById(R.id.mainTabButtonMyAnalysis);
			final TextView myRisks = findViewById(R.id.mainTabButtonMyRisks);
			myAnalysis.setTextColor(0x99ffffff);
			myRisks.setTextColor(0x99ffffff);
		}
		else 
		{
			final TextView myAnalysis = findViewById(R.id.mainTabButtonMyAnalysis);
			final TextView myRisks = findViewById(R.id.mainTabButtonMyRisks);
			myAnalysis.setTextColor(0xffffffff);
			myRisks.setTextColor(0xffffffff);
		}
	}
	
	/**
	 * Looks up the tab views, keeps them in fields and routes their clicks to this activity's
	 * onClick.
	 */
	private void initTabs() {
		myDataButton = findViewById(R.id.mainTabButtonMyData);
		myAnalysisButton = findViewById(R.id.mainTabButtonMyAnalysis);
		myLearnButton = findViewById(R.id.mainTabButtonLearn);
		myConnectButton = findViewById(R.id.mainTabButtonConnect);
		myRiskButton = findViewById(R.id.mainTabButtonMyRisks);
		background = findViewById(R.id.mainTabButtonbackground);
		myBlogButton = findViewById(R.id.mainTabButtonBlog);
		blogProgress = findViewById(R.id.main_progress);
		
		myBlogButton.setOnClickListener(this);
		myDataButton.setOnClickListener(this);
		myRiskButton.setOnClickListener(this);
		myConnectButton.setOnClickListener(this);
		myAnalysisButton.setOnClickListener(this);
		myLearnButton.setOnClickListener(this);
	}
	
	/**
	 * Each tab's fragment is tagged with the tab's view ID as a string. If a fragment with that
	 * tag is already in the manager, no transaction runs, so pressing the current tab again keeps
	 * its state. For example, pressing the data tab twice replaces the frame only once.
	 */
	private void onButtonPressed(final int buttonID) {
        learnIsCurrent = false;
		final FragmentManager fm = getSupportFragmentManager();
		// Only the blog branch keeps the progress bar visible. Every other press, including locked
		// tabs and unmatched IDs, hides it at the end of the method.
		boolean shouldDisableProgress = true;
		if(buttonID == R.id.mainTabButtonConnect) {
			
			background.setBackgroundResource(R.drawable.tablet_connect);
			
			if(fm.findFragmentByTag(Integer.toString(buttonID)) == null) {
				fm.beginTransaction().replace(R.id.mainTabFrameTab, new ConnectActivity(),Integer.toString(buttonID)).commit();
			}
		} else if (buttonID == R.id.mainTabButtonMyAnalysis) {
			// Without a valid calcium value, the background and the fragment stay as they were and
			// only the dialog appears.
			if(clickable){
				background.setBackgroundResource(R.drawable.tablet_my_analysis);
				if(fm.findFragmentByTag(Integer.toString(buttonID)) == null)
					fm.beginTransaction().replace(R.id.mainTabFrameTab , new MyAnalysisFragment(),Integer.toString(buttonID)).commit();
					
			}
			else {
				showDialog();
				
			}
		} else if (buttonID == R.id.mainTabButtonMyRisks) { 
			if(clickable) {
				background.setBackgroundResource(R.drawable.tablet_my_risks);
				if(fm.findFragmentByTag(Integer.toString(buttonID)) == null)
					fm.beginTransaction().replace(R.id.mainTabFrameTab , new MyRisksFragment(),Integer.toString(buttonID)).commit();
			}
			else {
				showDialog();
			}
		} else if(buttonID == R.id.mainTabButtonMyData) {
			background.setBackgroundResource(R.drawable.tablet_my_data);
			if(fm.findFragmentByTag(Integer.toString(buttonID)) == null)
				fm.beginTransaction().replace(R.id.mainTabFrameTab , new MyDataFragment(),Integer.toString(buttonID)).commit();
		} else if(buttonID == R.id.mainTabButtonLearn) {

            learnIsCurrent = true;

			background.setBackgroundResource(R.drawable.tablet_learn);

            // An existing learn fragment is reused when one is present, so learn points at the
            // fragment on screen rather than at a new copy.
            learn = (LearnFragment) fm.findFragmentByTag(Integer.toString(buttonID));
            if(learn == null) {
                learn = new LearnFragment();
                fm.beginTransaction().replace(R.id.mainTabFrameTab, learn, Integer.toString(buttonID)).commit();
            }
			
			
		}else if(buttonID == R.id.mainTabButtonBlog) {
			shouldDisableProgress = false;
			// Shown when the blog tab opens; the blog branch does not hide it again in this
			// method.
			blogProgress.setVisibility(View.VISIBLE);
			background.setBackgroundResource(R.drawable.tablet_blog);
			
			if(fm.findFragmentByTag(Integer.toString(buttonID)) == null)
				fm.beginTransaction().replace(R.id.mainTabFrameTab , new BlogFragment(),Integer.toString(buttonID)).commit();
			
		}
		
		if(shouldDisableProgress)
			blogProgress.setVisibility(View.GONE);
	}
	
	/**
	 * Opens a data screen for one sub-tab ID and tags it with that ID, so each sub-tab gets its
	 * own fragment and choosing one already in the manager does nothing.
	 */
	public void setScreen(final int dataID){
		
		final FragmentManager fm = getSupportFragmentManager();
		
		if(fm.findFragmentByTag(Integer.toString(dataID)) == null)
		{
			// Only these data sub-tab IDs switch the background to the data image. Any other ID
			// still opens a data fragment but leaves the background unchanged.
			if(dataID == R.id.myDataSubtabs ||
					dataID == R.id.myDataSubtab_General ||
					dataID == R.id.myDataSubtab_BloodCaAndParaHormone 
					||dataID == R.id.myDataSubtab_Operation 
					||dataID == R.id.myDataSubtab_UrineCa
					||dataID == R.id.myDataSubtab_VitaminD
					||dataID == R.id.myDataSubtab_DexaScan
					||dataID == R.id.myDataSubtab_OtherScans)
			{
				background.setBackgroundResource(R.drawable.tablet_my_data);
			}
	
			fm.beginTransaction().replace(R.id.mainTabFrameTab , new MyDataFragment(dataID),Integer.toString(dataID)).commit();
		}
			
	}
	
	/**
	 * Works out the lock on the analysis and risks tabs from the current user's blood serum
	 * calcium and recolours their labels. onCreate calls it once; because it is public, it can be
	 * run again after the data changes.
	 */
	public void update(){
		clickable = ParathyroidController.getApplicationInstance().getUser().validBloodSerumCalcium();
		checkClickable(clickable);
	}
	
	
	/**
	 * Explains why a locked tab did not open. The Dismiss handler is empty, so tapping it only
	 * closes the dialog, and so does cancelling.
	 */
	private void showDialog(){
		
		new AlertDialog.Builder(this).setTitle("Action Required").
        setMessage(getResources().getString(R.string.dialog_error_window)).setCancelable(true)
        .setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            
            }
        }).show();
	}
	
	public void onAboutButtonClicked(View v) {
		// Opens the about page in whichever app handles view intents for web links.
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setData(Uri.parse("https://westfield-clinic.example/about.htm"));
		this.startActivity(intent);
	}
	
	public void onSettingsButtonClicked(View v) {
		startActivity(new Intent(this,SettingsActivity.class));
	}
	
	public void onShareButtonClicked(View v) {
		// Sends a fixed plain-text message to any app that accepts plain-text send intents.
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "I just checked my blood calcium, vitamin D, and osteoporosis with the CalciumPro app! http://mineral-tracker.example");
		shareIntent.setType("text/plain");
		startActivity(shareIntent);
	}
	
	@SuppressWarnings("unused")
	private String urlEncode(String input) {

	    try {
	        return URLEncoder.encode(input, "UTF-8");
	    } catch (UnsupportedEncodingException ex) {
	        return "";
	    }
	}


	/**
	 * Analysis views ask to edit a data item, and its ID goes straight to setScreen.
	 */
	@Override
	public void onEditDataButtonClicked(int id) {
		setScreen(id);
		
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * All six tab labels share this listener, and the clicked view's ID picks the branch in
	 * onButtonPressed.
	 */
	@Override
	public void onClick(final View view) {
		onButtonPressed(view.getId());
	}

    @Override
    public void onBackPressed () {
        // On the learn tab, back first closes a fullscreen player if one is open. Only when none
        // is open does it fall through to the normal back behaviour.
        if (learnIsCurrent) {
            if (learn.hasFullscreenPlayer())
                learn.closeFullscreen();
            else                super.onBackPressed();
        } else      super.onBackPressed();
    }
}
