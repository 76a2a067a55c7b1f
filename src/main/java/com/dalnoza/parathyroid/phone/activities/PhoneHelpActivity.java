/*
 * Lists article titles from the string array whose id is in the "headers" extra. Tapping a title
 * opens HelpInfoActivity with the entry at the same position in the "contents" array, a fixed
 * title and the header background passed through. The row layout and the header look come from
 * intent extras with fallbacks.
 */
package com.dalnoza.parathyroid.phone.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class PhoneHelpActivity extends Activity {

	private ArrayAdapter<String> articleAdapter;
    /**
     * Resource ids of the string arrays, not the strings; a missing extra gives 0, which
     * getStringArray rejects.
     */
    private int titles;
    private int content;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_activity_learn_articles);
        initHeader();

        titles = getIntent().getIntExtra("headers",0);
        content = getIntent().getIntExtra("contents", 0);

		// Each row is inflated from the item_back layout, or the default help row, and the title
		// goes into its listItemArticle view.
		articleAdapter = new ArrayAdapter<String>(
                this,
                getIntent().getIntExtra("item_back",R.layout.phone_list_item_help_main),
				R.id.listItemArticle,
                getResources().getStringArray(titles));
		
		final ListView lv = findViewById(R.id.LearnListViewArticles);
		lv.setAdapter(articleAdapter);
		// Zero divider height means no line is drawn between rows.
		lv.setDividerHeight(0);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The content array is read again on each click and indexed by the row position, so it
			// must have at least as many entries as the titles array.
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                Intent intent = new Intent(PhoneHelpActivity.this, HelpInfoActivity.class);
                intent.putExtra("title", "More Information");
                intent.putExtra("header_back", getIntent().getIntExtra("header_back",R.drawable.mobile_mydata_headerbg));
                intent.putExtra("content", getResources().getStringArray(content)[position]);
                startActivity(intent);
			}
		});

	}

    private void initHeader() {
        final HeaderConfigurator headerConfigurator = new HeaderConfigurator(this);
        headerConfigurator.setTitle(getIntent().getStringExtra("title"));
        // The colour is set first and the drawable is applied on top only when header_back is
        // present.
        headerConfigurator.setBackgroundColor(getIntent().getIntExtra("header_color", Color.BLACK));
        if (getIntent().hasExtra("header_back")) {
            headerConfigurator.setBackgroundDrawable(getIntent().getIntExtra("header_back",R.drawable.mobile_mydata_headerbg));
        }
        // The Back action is set, then the left button is hidden with the right one.
        headerConfigurator.setLeftButton("Back", new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        headerConfigurator.hideLeftButton();
        headerConfigurator.hideRightButton();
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
