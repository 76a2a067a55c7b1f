package com.dalnoza.parathyroid.mydata;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalnoza.parathyroid.R;

/**
 * All it holds is the content as it's loaded from the my_data_other_scans layout and there's nothing else right now.
 *
 */
public class OtherScansView extends RelativeLayout{
    /**
     * Only inflates my_data_other_scans into this layout; the class has no behaviour of its own.
     */
    public OtherScansView(Context context){
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.my_data_other_scans, this);
    }
}
