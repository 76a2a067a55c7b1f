/*
 * Shows the clinic's map page in a WebView and passes the saved location into it by calling the
 * page's postLocation function. onCreateView starts the load through init() and then reads the
 * coordinates from shared preferences. Both run on the UI thread before any page-finished
 * callback, so lat and lon are set when the client uses them. Every link is loaded in the same
 * WebView.
 */
package com.dalnoza.parathyroid.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.R;

/**
 * Extends Fragment despite its name; mRoot is set in onCreateView and must be set before init()
 * runs.
 */
public class ConnectActivity extends Fragment {
    private View mRoot;
    private SharedPreferences prefs;
    private double lat=0;
    private double lon = 0;
    private boolean isSet = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated with no parent, so the container decides the root's layout
        // params.
        mRoot = inflater.inflate(R.layout.connect_activity, null);
        init();
        // Preferences file is the app's package name plus ".location", private to the app.
        prefs = getActivity().getSharedPreferences( getActivity().getPackageName()+".location", Context.MODE_PRIVATE);
        // Stored as microdegrees
        lat = prefs.getInt("lat",0) / 1E6;
        // A stored 40712800 becomes 40.7128 degrees; a missing key gives 0, which the
        // page-finished check treats as unset.
        lon = prefs.getInt("lon",0) / 1E6 ;

        return mRoot;
    }

    private void init() {

        WebView webView = mRoot.findViewById(R.id.ConnectWebViewMain);
        // JavaScript must be on for the javascript: URL used in onPageFinished to run
        // postLocation.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.clinic-portal.example/app-map-embed");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link in this same WebView and returns true so the default handling
                // does not load it a second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.w("loc","onPageFinished");
                // A zero on either axis is taken as "no saved location", so a stored coordinate of
                // exactly 0 is never posted. Only pages of the map's own site get the location.
                if(lat != 0 && lon != 0 && "www.clinic-portal.example".equals(Uri.parse(url).getHost())) {
                    WebView webView = mRoot.findViewById(R.id.ConnectWebViewMain);
                    // Doubles are joined as text, e.g. lat 40.7128 and lon -74.006 give
                    // "javascript:postLocation(40.7128,-74.006)".
                    webView.loadUrl("javascript:postLocation("+lat+","+lon+")");
                }
            }
        });
    }
}
