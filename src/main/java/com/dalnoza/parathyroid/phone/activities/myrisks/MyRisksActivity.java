/*
 * Shows the user's risk assessment screen. After the layout is inflated, it sets up the shared
 * header with a help button, fetches the current user from the application controller, and
 * positions six slider views using six risk calculators. When there is no user, or the user has no
 * tests after surgery, a dialog says risk cannot be calculated, and closing that dialog finishes
 * the screen.
 */
package com.dalnoza.parathyroid.phone.activities.myrisks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.phone.activities.HelpActivity;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;
import com.dalnoza.parathyroid.utilities.myriskcalc.CancerCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HeartDiseaseCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HeartRythmCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HighBloodCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.KidneyStoneCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.OsteoCalc;
import com.dalnoza.parathyroid.views.SliderView;

public class MyRisksActivity extends Activity {


    /**
     * Passed as the scale argument to every calculator, and each calculator's result is handed
     * straight to SliderView.setPosition.
     */
    private static final int SLIDER_SCALE = 100;
    /**
     * Read once in onCreate. It is null when the controller has no user, and in that case
     * initSliders is never called.
     */
    private User mUser;

    /**
     * Must run after setContentView, because HeaderConfigurator finds the header views by id when
     * it is built and quietly ignores calls for views it could not find.
     */
    private void initHeader() {
        HeaderConfigurator headerConfigurator = new HeaderConfigurator(this);
        headerConfigurator.setTitle("My Risk Assessment");
        headerConfigurator.setBackgroundColor(-5613479);
        headerConfigurator.hideLeftButton();
        headerConfigurator.setRightButton("?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's color int is sent as header_color, and the two string-array
                // resource ids are passed as plain ints for HelpActivity to load.
                Intent intent = new Intent(MyRisksActivity.this, HelpActivity.class);
                intent.putExtra("title", "More Information");
                intent.putExtra("header_color", -5613479);
                intent.putExtra("headers", R.array.helpMyRisksTitles);
                intent.putExtra("contents", R.array.helpMyRisksItems);
                startActivity(intent);
            }
        });
    }

    /**
     * Pairs each slider id with one calculator, creates a fresh calculator per call and gives each
     * the same user and scale. It assumes mUser is non-null and that every id resolves to a
     * SliderView in this layout.
     */
    private void initSliders() {
        SliderView slider;
        
        slider = findViewById(R.id.myRisksSliderOsteoporosis);
        slider.setPosition(new OsteoCalc().getCalculation(mUser, SLIDER_SCALE));

        slider = findViewById(R.id.myRisksSliderKidneyStones);
        slider.setPosition(new KidneyStoneCalc().getCalculation(mUser, SLIDER_SCALE));
        
        slider = findViewById(R.id.myRisksSliderHeartDisease);
        slider.setPosition(new HeartDiseaseCalc().getCalculation(mUser, SLIDER_SCALE));
        
        slider = findViewById(R.id.myRisksSliderHeartRhythm);
        slider.setPosition(new HeartRythmCalc().getCalculation(mUser, SLIDER_SCALE));
        
        slider = findViewById(R.id.myRisksSliderCertainCancers);
        slider.setPosition(new CancerCalc().getCalculation(mUser, SLIDER_SCALE));

        slider = findViewById(R.id.myRisksSliderHighBloodPressure);
        slider.setPosition(new HighBloodCalc().getCalculation(mUser, SLIDER_SCALE));
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_myrisks);
		
		initHeader();

        mUser = ParathyroidController.getApplicationInstance().getUser();

        // Sliders are filled whenever a user exists, even if the dialog below is then shown over
        // them.
        if (mUser != null) {
            initSliders();
        }

        // The null check comes first so hasTestsAfterSurgery is never called on a missing user.
        if (mUser == null || !mUser.hasTestsAfterSurgery()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MyRisksActivity.this);
            builder.setMessage(R.string.my_risks_no_test_splash);
            builder.setTitle("Not Enough Information to Calculate Risk");
            // Any dismissal of the dialog ends the activity, so the screen does not stay open
            // without enough data.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    MyRisksActivity.this.finish();
                }
            });
            builder.create().show();
        }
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
