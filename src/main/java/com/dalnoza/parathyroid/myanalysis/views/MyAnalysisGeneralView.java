/*
 * Shows an overall diagnosis score for the current user as a slider position plus a bold verbal
 * rating, both set once when the view is built. The score comes from Diagnoser over the
 * controller's user; init turns it into a rating through getTitle and wires a recalculate button
 * that hands itself to the slider and then disables itself.
 */
package com.dalnoza.parathyroid.myanalysis.views;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.utilities.Diagnoser;
import com.dalnoza.parathyroid.utilities.NotEnoughInformationException;
import com.dalnoza.parathyroid.views.SliderView;

public class MyAnalysisGeneralView extends AnalysisView {

	/**
	 * Holds what inflate returns; since this view is passed as the root and the layout is
	 * attached, that is this view itself.
	 */
	private View mRoot;

	private static final CharSequence VERY_UNLIKELY = "VERY UNLIKELY";
	private static final CharSequence UNLIKELY = "UNLIKELY";
	private static final CharSequence POSSIBLE = "POSSIBLE";
	private static final CharSequence LIKELY = "LIKELY";
	private static final CharSequence VERY_LIKELY = "VERY LIKELY";

    public MyAnalysisGeneralView(Context context) {
        super(context);
		mRoot = LayoutInflater.from(context).inflate(R.layout.my_analysis_general, this);
		init();
    }

	public void init() {
        // Stays 0 when Diagnoser reports not enough information, so the slider sits at 0 and the
        // header reads VERY UNLIKELY.
        int assessment = 0;
        try {
            assessment = Diagnoser.diagnose(ParathyroidController.getApplicationInstance().getUser());
        } catch (NotEnoughInformationException e) {
            e.printStackTrace();
        }

		TextView title = mRoot.findViewById(R.id.textViewGeneralDiagnosis);
		SliderView slider = mRoot.findViewById(R.id.sliderViewGeneralDiagnosis);
        Log.d("MyAnalysisGeneralView", "assessment " + assessment);
		slider.setPosition(assessment);
        title.setText(Html.fromHtml(getResources().getString(R.string.myAnalysisGeneralHeader) + " <b>" + getTitle(assessment) + "</b>"));
        findViewById(R.id.bRecalculate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SliderView slider = MyAnalysisGeneralView.this.findViewById(R.id.sliderViewGeneralDiagnosis);
                slider.recalculate(MyAnalysisGeneralView.this.findViewById(R.id.bRecalculate));
                // Disabled right after the slider is asked to recalculate, so the button works
                // once per view instance.
                MyAnalysisGeneralView.this.findViewById(R.id.bRecalculate).setEnabled(false);
            }
        });
	}
	
	/**
	 * Bands: below 20, 20 to 39, 40 to 59, 60 to 80, 81 to 100; e.g. 80 gives LIKELY and 81 VERY
	 * LIKELY. Negative scores land in VERY UNLIKELY and anything over 100 falls through to HARD TO
	 * TELL.
	 */
	private CharSequence getTitle(int assessment) {
		if (assessment < 20)
			return VERY_UNLIKELY;
		if (assessment < 40)
			return UNLIKELY;
		if (assessment < 60)
			return POSSIBLE;
		if (assessment <= 80)
			return LIKELY;
		if (assessment <= 100)
			return VERY_LIKELY;
		return "HARD TO TELL";
	}

	@Override
	int getAssociatedTabId() {
		return R.id.myDataSubtab_General;
	}
}
