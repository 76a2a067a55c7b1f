/*
 * Holds a page's title, blurb and main and help views, given either as View objects or as view
 * ids, plus an optional icon id. Only the fields of the constructor used are set; the rest stay
 * null or 0.
 */
package com.dalnoza.parathyroid.mydata;

import android.view.View;

public class ViewContent {

	private String title;
	private String blurb;
	private int iconID;
	private int mainViewId;
	private int helpAreaViewId;
	private View mainView;
	private View helpAreaView;
	
	public ViewContent(String title, String blurb, View mainView, View helpAreaView, int iconID) {
		this.title = title;
		this.blurb = blurb;
		this.mainView = mainView;
		this.helpAreaView = helpAreaView;
		this.iconID = iconID;
	}
	
	/**
	 * Only ids are set here, so getMainView and getHelpAreaView return null and getImage returns
	 * 0.
	 */
	public ViewContent(String title, String blurb, int mainViewId, int helpAreaViewId) {
		this.title = title;
		this.blurb = blurb;
		this.mainViewId = mainViewId;
		this.helpAreaViewId = helpAreaViewId;
	}
	
	public ViewContent(String title, String blurb, View mainView, View helpAreaView) {
		this.title = title;
		this.blurb = blurb;
		this.mainView = mainView;
		this.helpAreaView = helpAreaView;
	}

	public String getTitle() {
		return title;
	}

	public String getBlurb() {
		return blurb;
	}

	public int getMainViewId() {
		return mainViewId;
	}

	public int getHelpAreaViewId() {
		return helpAreaViewId;
	}

	public View getHelpAreaView() {
		return helpAreaView;
	}

	public View getMainView() {
		return mainView;
	}
	
	/**
	 * Returns iconID, which only the five-argument constructor sets; otherwise 0.
	 */
	public int getImage() {
		return iconID;
	}
}
