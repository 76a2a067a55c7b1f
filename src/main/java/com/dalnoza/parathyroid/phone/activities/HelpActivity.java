/*
 * Shows an expandable list of help entries. The string-array resource ids come from the intent
 * extras "headers" and "contents", and the header title, colour and background also come from
 * extras. onCreate sets the layout, builds the list and adapter, sets up the header, reads both
 * arrays and adds each header with its content as one list item.
 */
package com.dalnoza.parathyroid.phone.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class HelpActivity extends InfoSpinnerActivity {

	private String headers[];
	private String contents[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_info_list);
		// Must follow setContentView, because the list view is looked up in the layout, and must
		// precede injectMaterialIntoList, because addItem needs the adapter.
		this.initSpinnerList();
        this.initHeader();
        this.readHelpMaterial();
        this.injectMaterialIntoList();
	}

    private void initHeader() {
        final HeaderConfigurator headerConfigurator = new HeaderConfigurator(this);
        headerConfigurator.setTitle(getIntent().getStringExtra("title"));
        headerConfigurator.setBackgroundColor(getIntent().getIntExtra("header_color", Color.BLACK));
        // The drawable is set only when the extra is present; otherwise the header keeps the
        // colour from header_color, which defaults to black.
        if (getIntent().hasExtra("header_back")) {
            headerConfigurator.setBackgroundDrawable(getIntent().getIntExtra("header_back", R.drawable.mobile_mydata_headerbg));
        }
        // The left button gets a Back action that finishes the activity, then it is hidden along
        // with the right one.
        headerConfigurator.setLeftButton("Back", new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        headerConfigurator.hideLeftButton();
        headerConfigurator.hideRightButton();
    }

    private void readHelpMaterial() {
        // A missing extra yields 0, and getStringArray(0) throws Resources.NotFoundException.
        int headerId = getIntent().getIntExtra("headers", 0);
        int contentId = getIntent().getIntExtra("contents", 0);

        headers = getResources().getStringArray(headerId);
        contents = getResources().getStringArray(contentId);
    }

    private void injectMaterialIntoList() {
        // Items pair by index: contents needs at least as many entries as headers, or the loop
        // throws ArrayIndexOutOfBoundsException, and any extra contents are ignored.
        for(int i=0; i< headers.length; i++) {
            addItem(headers[i], contents[i]);
        }
    }
}
