/*
 * Callback that a host implements to learn which data tab an analysis view asks to edit.
 */
package com.dalnoza.parathyroid.myanalysis.views;

public interface AnalysisViewDelegate {
    void onEditDataButtonClicked(int tabId);
}
