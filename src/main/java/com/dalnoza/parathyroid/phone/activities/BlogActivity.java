/*
 * Shows the blog in an in-app WebView with zoom enabled and a progress bar shown from page start
 * to page finish. Links whose host text sits near the start of the URL load in the WebView, and
 * all other links are sent to another app through ACTION_VIEW. The zoom read at each page start is
 * applied as the initial scale once the page finishes.
 */
package com.dalnoza.parathyroid.phone.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalnoza.parathyroid.R;
import com.dalnoza.parathyroid.phone.view.HeaderConfigurator;

public class BlogActivity extends Activity {

    WebView webView;
    /**
     * Zoom as a percentage for setInitialScale; 100 until the first page start records the current
     * scale.
     */
    private int zoomLevel = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_blog);
        this.initHeader();

		/*
         * Progress Bar for WebView Loading
		 */
        LinearLayout layout = findViewById(R.id.webview_linear);
        // Captured by the client callbacks below, which show it on page start and hide it on page
        // finish.
        ProgressBar progress =  layout.findViewById(R.id.web_progress);

        webView = findViewById(R.id.phone_blog_webview);
        webView.loadUrl("https://www.clinic-site.example/blog/");
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // getScale gives a factor, so a scale of 1.5 rounds to 150.
                zoomLevel = Math.round(webView.getScale()*100);
                BlogActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.VISIBLE);
                    }
                });
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Applying the recorded percentage as the initial scale carries the zoom over to
                // the pages loaded after this one.
                webView.setInitialScale(zoomLevel);
                BlogActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The host text must begin within the first 11 characters: in an https URL it
                // starts at index 8 and passes, while a URL that only mentions it later, for
                // example in a query, gets a larger index and goes to another app.
                if(url.indexOf("blog.clinic-site.example") >=0 && url.indexOf("blog.clinic-site.example") <=10) {
                    return false;
                }
                // Returning true after this tells the WebView not to load the URL itself, whether
                // or not an app accepted the intent.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // A link that no installed app handles is ignored.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
        });
    }

    /**
     * Fixed title and background with both header buttons hidden.
     */
    private void initHeader() {
        final HeaderConfigurator headerConfigurator = new HeaderConfigurator(this);
        headerConfigurator.setTitle("View Blog");
        headerConfigurator.hideLeftButton();
        headerConfigurator.hideRightButton();
        headerConfigurator.setBackgroundDrawable(R.drawable.mobile_blog_headerbg);
    }
}
