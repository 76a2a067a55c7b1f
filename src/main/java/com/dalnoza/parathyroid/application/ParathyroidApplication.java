package com.dalnoza.parathyroid.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.dalnoza.parathyroid.utilities.ArticleList;

/** This class represents the master application
 * It stores itself as context
 */
public final class ParathyroidApplication extends Application
{

    public final static String ADVANCED_UPGRADE_ID = "com.dalnoza.paratyhroid.advanced_analysis_upgrade";
    private static Context sharedContext = null;

    /** Gets executed when the application is created
     *  Initialises the ParathyroidController singleton instance as well as the ArticleList
     */
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Assigned before the controller and the article list initialise, because they and
		// getDeviceDimensions read it. It stays null until onCreate runs.
		sharedContext = this;
		// Loads the user, the lookup table and the article data. This must come after
		// sharedContext is set.
		ParathyroidController.getApplicationInstance().intitilize(sharedContext);
        ArticleList.getInstance().initialize(sharedContext);
	}

    /**
     * returns the context of the application
     * @return the context of the application
     */
    public static Context getSharedContext()
    {
        return sharedContext;
    }

    /**
     * gets the physical dimensions of the device
     * @return a 2d point containing width and height
     */
    public static Point getDeviceDimensions()
    {
        WindowManager wm = (WindowManager) getSharedContext().getSystemService(WINDOW_SERVICE);
        // Display.getSize does not exist before API 13, so width and height are read separately
        // there.
        if (Build.VERSION.SDK_INT < 13)
        {
            return new Point(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        } else
        {
            Point s = new Point();
            wm.getDefaultDisplay().getSize(s);
            return s;
        }
    }

    public static boolean isPro()
    {
        return true;
    }
}
