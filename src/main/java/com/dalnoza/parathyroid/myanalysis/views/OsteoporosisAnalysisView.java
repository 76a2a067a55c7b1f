/*
 * Builds the osteoporosis analysis panel: inflates its layout into this view, then wires a show
 * button that toggles the option pane and relabels itself, and an edit button that hands clicks to
 * the inherited notifyDelegateButtonClicked. All three constructors route through the same init.
 */
package com.dalnoza.parathyroid.myanalysis.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dalnoza.parathyroid.R;

public class OsteoporosisAnalysisView extends AnalysisView {

    public OsteoporosisAnalysisView(Context context) {
        super(context);
        init(context);
    }

    public OsteoporosisAnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OsteoporosisAnalysisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.my_analysis_osteoporosis, this);

		final Button showButton = findViewById(R.id.showButton);
		showButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visibility is the only toggle state; anything but VISIBLE, INVISIBLE included,
				// is treated as hidden and the click shows the pane.
				if (OsteoporosisAnalysisView.this.findViewById(R.id.optionPane).getVisibility() == View.VISIBLE) {
					OsteoporosisAnalysisView.this.findViewById(R.id.optionPane).setVisibility(View.GONE);
					showButton.setText(showButton.getContext().getString(R.string.showOptions));
				} else {
					OsteoporosisAnalysisView.this.findViewById(R.id.optionPane).setVisibility(View.VISIBLE);
					showButton.setText(showButton.getContext().getString(R.string.hideOptions));
				}
			}
		});

		findViewById(R.id.buttonMyAnalysisOsteoporosisEditData).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDelegateButtonClicked();
			}
		});
    }

	/**
	 * Returns myDataSubtab_DexaScan, the same id as OsteoporosisTrackingAnalysisView.
	 */
	@Override
	int getAssociatedTabId() {
		return R.id.myDataSubtab_DexaScan;
	}
}
