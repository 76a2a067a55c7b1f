/*
 * Displays a fixed web page in a WebView under a purple header that has one Back button, which
 * closes the activity. The header and the WebView both come from the layout set at the start of
 * onCreate, so that call has to come first. Navigation from the page stays in this WebView.
 */
package com.dalnoza.parathyroid.phone.activities.connect;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class TwitterActivity extends Activity
{
    private static final String mainURL = "http://google.com";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.phone_activity_connect_social);

        initHeader();
        initWebview();
    }

    private void initHeader()
    {
        HeaderConfigurator config = new HeaderConfigurator(this);
        config.setTitle(getResources().getString(R.string.ConnectTwitterHeader));
        config.setBackgroundColor(Color.rgb(167, 87, 171));

        // The button calls finish(), so the user returns to the screen that launched this one.
        config.setLeftButton("Back", new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    finish();
                }
            });

        config.hideRightButton();
    }

    private void initWebview()
    {
        WebView webview = findViewById(R.id.ConnectWebViewMain);
        webview.loadUrl(mainURL);

        webview.setWebViewClient(new WebViewClient()
            {
                // The URL is loaded by the same view and true is returned, so links never hand off
                // to another app. JavaScript stays at its default of off.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);
                    return true;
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
