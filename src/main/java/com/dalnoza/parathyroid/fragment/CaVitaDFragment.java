/*
 * Shows a CalciumVitaminDGraphView. It follows the same lifecycle path as the other analysis
 * fragments: onAttach stores the Context, onCreateView inflates fragment_base_my_analysis, and
 * onActivityCreated calls initView. initView finds the no-data panel and chart frame, gets a graph
 * from getGraph and adds it. getGraph turns the panel visible when the graph has no data, but the
 * graph is added regardless.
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
import com.dalnoza.parathyroid.fragment.graphview.CalciumVitaminDGraphView;

public class CaVitaDFragment extends Fragment {

    private CalciumVitaminDGraphView graphView;
    protected View view;
    /**
     * Stored in onAttach; getGraph passes it to the graph constructor, so getGraph must not run
     * before attachment.
     */
    private Context context;
    protected RelativeLayout noDataRelativeLayout;
    protected FrameLayout baseChartFrameLayout;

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
        initView();
    }

    private void initView() {
        noDataRelativeLayout = view.findViewById(R.id.noDataRelativeLayout);
        baseChartFrameLayout = view.findViewById(R.id.baseChartFrameLayout);
        // Runs after the findViewById calls because getGraph writes to noDataRelativeLayout.
        View graph = this.getGraph();
        graph.setBackgroundColor(Color.TRANSPARENT);
        baseChartFrameLayout.addView(graph);
        baseChartFrameLayout.requestLayout();
    }

    public boolean getDataAvailable() {

        if (graphView != null) {

            return graphView.dataAvailable();
        }

        return false;
    }

    /**
     * This builds a new graph on every call and replaces graphView, then checks that graph for
     * data before returning it.
     */
    public WebView getGraph() {
        graphView = new CalciumVitaminDGraphView(context);

        if (!getDataAvailable()) {
            noDataRelativeLayout.setVisibility(View.VISIBLE);
        }
        return graphView;
    }

    public void changeUnit(int tag) {
    }
}
