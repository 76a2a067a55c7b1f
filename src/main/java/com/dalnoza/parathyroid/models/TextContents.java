/*
 * Maps a numeric topic id to localized analysis text taken from Android string resources.
 * getHeaderLabel and getMainText share one id-to-topic mapping over ids 0 to 9, so a caller passes
 * the same id to both to get a matching header and body. The ids are tested in a non-sequential
 * order, but each id resolves to exactly one resource in each method. getFooterText takes the same
 * arguments but reads no resource.
 */
package com.dalnoza.parathyroid.models;

import android.content.Context;

import com.dalnoza.parathyroid.R;

public class TextContents {
    /**
     * Each branch resolves a string resource through the given context; for example, id 6 yields
     * the PTH header label. Any id outside 0 to 9, including a negative one, returns an empty
     * string rather than throwing.
     */
    public static String getHeaderLabel(Context ctx, int id) {
        if (id == 0) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelCalcium);
        } else if (id == 6) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelPTH);
        } else if (id == 1) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelCaPTH);
        } else if (id == 7) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelUrineCa);
        } else if (id == 9) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelVitaD);
        } else if (id == 3) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelCaVitaD);
        } else if (id == 4) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelOsteo);
        } else if (id == 8) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelVitaDTracking);
        } else if (id == 2) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelCaTracking);
        } else if (id == 5) {
            return ctx.getResources().getString(R.string.myAnalysisHeaderLabelOsteoTracking);
        } else {
            return "";
        }
    }

    /**
     * Uses the same id mapping as getHeaderLabel, so id 4 gives the Osteo main text here and the
     * Osteo header there; an unknown id also returns an empty string.
     */
    public static String getMainText(Context ctx, int id){
        if (id == 0) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextCalcium);
        } else if (id == 6) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextPTH);
        } else if (id == 1) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextCaPTH);
        } else if (id == 7) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextUrineCa);
        } else if (id == 9) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextVitaD);
        } else if (id == 3) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextCaVitaD);
        } else if (id == 4) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextOsteo);
        } else if (id == 8) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextVitaDTracking);
        } else if (id == 2) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextCaTracking);
        } else if (id == 5) {
            return ctx.getResources().getString(R.string.myAnalysisMainTextOsteoTracking);
        } else {
            return "";
        }
    }

    /**
     * Ignores both arguments and always returns an empty string.
     */
    public static String getFooterText(Context ctx, int id){
        return "";
    }
}
