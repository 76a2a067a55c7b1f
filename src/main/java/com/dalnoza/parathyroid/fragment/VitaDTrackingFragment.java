/*
 * Inflates a layout and, once the activity exists, adds a VitaDTrackingGraphView (a WebView) to
 * the layout's chart frame, showing the no-data panel when that graph reports no data. The order
 * matters: onAttach stores the context used to build the graph, onCreateView sets the view that
 * initView searches, and onActivityCreated runs initView, which calls getGraphContainer and so
 * getGraph.
 */
package com.dalnoza.parathyroid.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.fragment.graphview.VitaDTrackingGraphView;

public class VitaDTrackingFragment extends Fragment {
	//Views
	protected View view;
	protected FrameLayout baseChartFrameLayout;
	protected RelativeLayout noDataRelativeLayout;
	
	/**
	 * Set in onAttach and passed to the graph constructor in getGraph, so it is null before the
	 * fragment is attached.
	 */
	private Context context;
	private VitaDTrackingGraphView graphView;
	
	
	
	//=====================================================================
	// Overrides
	//=====================================================================
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_base_my_analysis, container, false);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so view already holds the inflated layout that initView
		// searches.
		initView();
	}
	
	
	
	//=====================================================================
	// Methods
	//=====================================================================
	//Initialization methods
	private void initView() {
		noDataRelativeLayout = view.findViewById(R.id.noDataRelativeLayout);
		baseChartFrameLayout = view.findViewById(R.id.baseChartFrameLayout);
		getGraphContainer();
	}

	
	//Gets
	public boolean getDataAvailable(){
		// False until getGraph has built a graph.
		if (graphView != null){
			return graphView.dataAvailable();
		}
		return false;
	}

	public WebView getGraph() {
		// Each call builds a new graph and replaces the field. The no-data panel is only ever made
		// visible here, never hidden.
		graphView = new VitaDTrackingGraphView(context);
		
		if(!getDataAvailable()){
			noDataRelativeLayout.setVisibility(View.VISIBLE);
		}
		
		return graphView;
	}

	private void getGraphContainer() {
		WebView chart = getGraph();
		chart.setBackgroundColor(Color.TRANSPARENT); 
		// The frame gets one more child each time getGraphContainer runs.
		baseChartFrameLayout.addView(chart);	
		baseChartFrameLayout.requestLayout();
	}

	//Public Methods
	public void changeUnit(int unit_code) {}
}
