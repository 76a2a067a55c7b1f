package com.dalnoza.parathyroid.phone.activities.connect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

/**
 * Shows the map page in a WebView and, once a page of the map's site finishes loading, passes the
 * stored coordinates to it through postLocation.
 */
public class ConnectActivity extends Activity
{
    private SharedPreferences prefs;

    private static final String mainURL = "file:///android_asset/npc_map.html";

    private double lat = 0, lon = 0;

    LocationListener mlocListener;

    private boolean isSet = false;

    private LocationManager mlocManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_connect_activity);

        // The preferences file name is the package name plus ".location"; a missing key reads as
        // 0.
        prefs = getSharedPreferences(getPackageName() + ".location", Context.MODE_PRIVATE);

        // Coordinates are stored as micro-degrees
        lat = prefs.getInt("lat", 0) / 1e6;
        // For example, a stored 45500000 reads as 45.5.
        lon = prefs.getInt("lon", 0) / 1e6;

        Log.w("LATLON", lat + ":" + lon);

        initWebview();
        initHeader();
    }

    private void initHeader()
    {
        HeaderConfigurator config = new HeaderConfigurator(this);
        config.setTitle(getResources().getString(R.string.ConnectHeader));
        config.setBackgroundDrawable(R.drawable.mobile_connect_headerbg);
        config.hideLeftButton();
        config.hideRightButton();

    }

    private void initWebview()
    {
        WebView webview = findViewById(R.id.ConnectWebViewMain);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://www.clinic-site.example/app-map-embed");

        // Loading the URL in the same view and returning true keeps link taps inside this WebView
        // instead of handing them to a browser app.
        webview.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    Log.w("loc", "onPageFinished");
                    // 0 doubles as "no stored location", so a coordinate of exactly 0 on either
                    // axis is never posted. This runs after every page load of the map's site, not
                    // just the first.
                    if(lat != 0 && lon != 0 && "www.clinic-site.example".equals(Uri.parse(url).getHost()))
                    {
                        ((WebView)findViewById(R.id.ConnectWebViewMain)).loadUrl("javascript:postLocation(" + lat + "," + lon + ")");
                    }
                }
            });
        
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
