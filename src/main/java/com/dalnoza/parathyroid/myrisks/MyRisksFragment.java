/*
 * Builds the risk screen, whose sliders each open a help dialog when tapped. When a user exists,
 * six calculators place the six sliders, each working from that user on one shared scale. When
 * there is no user, or the user has no tests after surgery, a splash view is laid over the slider
 * frame. The recalculate button asks every slider to recalculate, hands the button only to the
 * osteoporosis slider, which goes last, and then disables the button.
 */
package com.dalnoza.parathyroid.myrisks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.mydata.dialogs.help.MyRisksHelpDialog;
import com.dalnoza.parathyroid.utilities.myriskcalc.CancerCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HeartDiseaseCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HeartRythmCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.HighBloodCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.KidneyStoneCalc;
import com.dalnoza.parathyroid.utilities.myriskcalc.OsteoCalc;
import com.dalnoza.parathyroid.views.SliderView;

public class MyRisksFragment extends Fragment {

    /**
     * Indexes handed to MyRisksHelpDialog.show to choose which help entry opens; each slider's
     * click listener passes its own index.
     */
    private static final int POS_OSTEO = 0;
    private static final int POS_KIDNEY = 1;
    private static final int POS_HEART_DISEASE = 2;
    private static final int POS_HEART_RHYTHM = 3;
    private static final int POS_CERTAIN_CANCERS = 4;
    private static final int POS_HIGH_BLOOD = 5;
    private static final int POS_SEVERAL_BLOOD = 6;

    /**
     * Passed as the second argument to every getCalculation call, so all six slider positions are
     * computed on the same scale.
     */
    private static final int SLIDER_SCALE = 100;

    private View root;
    private User mUser;

    public MyRisksFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so root layout attributes that need a parent are not resolved
        // against container.
        root = inflater.inflate(R.layout.fragment_my_risks, null);

        // Help listeners are wired whether or not a user exists, so tapping a slider under the
        // splash still reaches its dialog if the tap gets through.
        initHelpArea();

        mUser = ParathyroidController.getApplicationInstance().getUser();
        // initSliders reads mUser without a check, so it must only run here; with no user the
        // sliders keep whatever position the layout gives them.
        if(mUser != null) {
            initSliders();
        }

        // The splash fills the frame, and a FrameLayout draws later children on top, so it covers
        // the sliders already in the frame.
        if(mUser == null || !mUser.hasTestsAfterSurgery()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout) root.findViewById(R.id.fragment_my_risks_sliders_frame)).addView(inflater.inflate(R.layout.my_risks_no_tests_splash, null), layoutParams);
        }
        return root;
    }

    private void initHelpArea() {

        // Each tap builds a new dialog from the hosting activity rather than reusing one.
        root.findViewById(R.id.myRisksSliderOsteoporosis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            new MyRisksHelpDialog(getActivity()).show(POS_OSTEO);
            }
        });

        root.findViewById(R.id.myRisksSliderKidneyStones).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyRisksHelpDialog(getActivity()).show(POS_KIDNEY);
            }
        });

        root.findViewById(R.id.myRisksSliderHeartDisease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyRisksHelpDialog(getActivity()).show(POS_HEART_DISEASE);
            }
        });

        root.findViewById(R.id.myRisksSliderHeartRhythm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyRisksHelpDialog(getActivity()).show(POS_HEART_RHYTHM);
            }
        });

        root.findViewById(R.id.myRisksSliderCertainCancers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyRisksHelpDialog(getActivity()).show(POS_CERTAIN_CANCERS);
            }
        });

        root.findViewById(R.id.myRisksSliderHighBloodPressure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyRisksHelpDialog(getActivity()).show(POS_HIGH_BLOOD);
            }
        });

        // Five sliders recalculate with null, and the osteoporosis slider, called last, receives
        // the button view itself.
        root.findViewById(R.id.bRecalculate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SliderView) root.findViewById(R.id.myRisksSliderHighBloodPressure)).recalculate(null);
                ((SliderView) root.findViewById(R.id.myRisksSliderCertainCancers)).recalculate(null);
                ((SliderView) root.findViewById(R.id.myRisksSliderHeartRhythm)).recalculate(null);
                ((SliderView) root.findViewById(R.id.myRisksSliderHeartDisease)).recalculate(null);
                ((SliderView) root.findViewById(R.id.myRisksSliderKidneyStones)).recalculate(null);

                //Osteoporosis is recalculated last and is handed the recalculate button
                ((SliderView) root.findViewById(R.id.myRisksSliderOsteoporosis)).recalculate(root.findViewById(R.id.bRecalculate));

                // The button is disabled right after the calls; nothing in this class enables it
                // again, and the osteoporosis slider is the only code handed a reference to it.
                root.findViewById(R.id.bRecalculate).setEnabled(false);
            }
        });
    }


    /**
     * Each calculator is created fresh and its getCalculation result for mUser at SLIDER_SCALE
     * becomes that slider's position; mUser must be non-null.
     */
    private void initSliders() {

        ((SliderView) root.findViewById(R.id.myRisksSliderOsteoporosis)).setPosition(new OsteoCalc().getCalculation(mUser, SLIDER_SCALE));
        ((SliderView) root.findViewById(R.id.myRisksSliderKidneyStones)).setPosition(new KidneyStoneCalc().getCalculation(mUser, SLIDER_SCALE));
        ((SliderView) root.findViewById(R.id.myRisksSliderHeartDisease)).setPosition(new HeartDiseaseCalc().getCalculation(mUser, SLIDER_SCALE));
        ((SliderView) root.findViewById(R.id.myRisksSliderHeartRhythm)).setPosition(new HeartRythmCalc().getCalculation(mUser, SLIDER_SCALE));
        ((SliderView) root.findViewById(R.id.myRisksSliderCertainCancers)).setPosition(new CancerCalc().getCalculation(mUser, SLIDER_SCALE));
        ((SliderView) root.findViewById(R.id.myRisksSliderHighBloodPressure)).setPosition(new HighBloodCalc().getCalculation(mUser, SLIDER_SCALE));
    }
}
