/*
 * Shows one help text, given as HTML in the "content" extra, in a TextView under a header whose
 * title and background come from the intent. The content is read before readHelpMaterial renders
 * it.
 */
package com.dalnoza.parathyroid.phone.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class HelpInfoActivity extends InfoSpinnerActivity {

    private String content;
	private TextView textViewHelpSettingsInfoText;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_activity_help_info);

        // Stored before readHelpMaterial, which renders it.
        this.content = getIntent().getStringExtra("content");
        this.initHeader();
        this.readHelpMaterial();
    }

    private void initHeader() {
        final HeaderConfigurator headerConfigurator = new HeaderConfigurator(this);
        headerConfigurator.setTitle(getIntent().getStringExtra("title"));
        // The background is always set; without the extra it falls back to the My Data header
        // drawable.
        headerConfigurator.setBackgroundDrawable(getIntent().getIntExtra("header_back",R.drawable.mobile_mydata_headerbg));
        headerConfigurator.hideLeftButton();
        headerConfigurator.hideRightButton();
    }

    private void readHelpMaterial() {
		textViewHelpSettingsInfoText = findViewById(R.id.TextViewHelpSettingsInfoText);
        // From API 24 the mode-taking overload is used with legacy mode, and older releases use
        // the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            textViewHelpSettingsInfoText.setText(Html.fromHtml(this.content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textViewHelpSettingsInfoText.setText(Html.fromHtml(this.content));
        }
    }
}
