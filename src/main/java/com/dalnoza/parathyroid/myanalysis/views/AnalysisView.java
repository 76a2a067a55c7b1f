/*
 * Base for the analysis panels: a RelativeLayout whose subclasses each name a data tab, and which
 * forwards an edit request for that tab to one delegate kept in a field.
 */
package com.dalnoza.parathyroid.myanalysis.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AnalysisView extends RelativeLayout {
    public AnalysisView(Context context) {
        super(context);
    }

    public AnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalysisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    abstract int getAssociatedTabId();

    public void setDelegate(AnalysisViewDelegate delegate) {
        this.delegate = delegate;
    }

    public AnalysisViewDelegate getDelegate() {
        return this.delegate;
    }

    private AnalysisViewDelegate delegate;

    /**
     * Passes this view's tab id to the delegate, so setDelegate must be called first; with no
     * delegate set, this call throws a NullPointerException.
     */
    public void notifyDelegateButtonClicked() {
        getDelegate().onEditDataButtonClicked(getAssociatedTabId());
    }
}
