/*
 * Base activity for screens built on an expandable list of header and content pairs. A subclass
 * sets a layout that contains the ExpList view, calls initSpinnerList and only then adds items
 * with addItem, which fills the shared adapter.
 */
package com.dalnoza.parathyroid.phone.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.adapters.InfoSpinnerExpandableListAdapter;

public class InfoSpinnerActivity extends Activity {

	protected InfoSpinnerExpandableListAdapter adapter;
	protected ExpandableListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run after setContentView; if the layout lacks ExpList, listView is null and setAdapter
	 * throws.
	 */
	protected void initSpinnerList() {
		this.adapter = new InfoSpinnerExpandableListAdapter(this);
		
		listView = findViewById(R.id.ExpList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Throws NullPointerException if initSpinnerList has not created the adapter yet.
	 */
	protected void addItem(String header, String content) {
		this.adapter.addItem(header, content);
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
