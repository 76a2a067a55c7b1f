/*
 * Hosts one graph fragment inside fragment_main. It chooses the fragment from the integer ClassKey
 * argument and places it in the R.id.fragment container.
 */
package com.dalnoza.parathyroid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.R;

public class MyAnalysisBaseFragment extends Fragment {

    protected View rootView;
    /**
     * The ClassKey value read from the arguments on each onCreateView.
     */
    private int key;
    private Fragment fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must be non-null. If ClassKey is absent, getInt returns 0 and
        // CalciumFragment is chosen.
        key = getArguments().getInt("ClassKey");
        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        // The keys map as follows: 0 CalciumFragment, 1 CaPthFragment, 2 CaTrackingFragment, 3
        // CaVitaDFragment, 4 OsteoFragment, 5 OsteoTrackingFragment, 6 PthFragment, 7
        // UrineCaFragment, 8 VitaDTrackingFragment and 9 VitaDFragment. For example, key 3 creates
        // a new CaVitaDFragment. Every onCreateView builds a fresh child instance.
        if (key == 0) {
            fragment = new CalciumFragment();
        } else if (key == 6) {
            fragment = new PthFragment();
        } else if (key == 1) {
            fragment = new CaPthFragment();
        } else if (key == 7) {
            fragment = new UrineCaFragment();
        } else if (key == 9) {
            fragment = new VitaDFragment();
        } else if (key == 3) {
            fragment = new CaVitaDFragment();
        } else if (key == 4) {
            fragment = new OsteoFragment();
        } else if (key == 8) {
            fragment = new VitaDTrackingFragment();
        } else if (key == 2) {
            fragment = new CaTrackingFragment();
        } else if (key == 5) {
            fragment = new OsteoTrackingFragment();
        }

        // Uses this fragment's child fragment manager, so the graph goes into this fragment's own
        // frame. commit() is asynchronous, so the swap happens after this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();

        return rootView;
    }
}
