/*
 * Shows the clinic blog in a WebView and drives the host activity's progress bar around page
 * loads. onCreateView inflates the layout, removes its first child, takes the progress bar from
 * the activity, starts the load and installs a client. Links whose URL has the blog host near its
 * start stay in the WebView and show the bar again. Any other link goes to an external app through
 * ACTION_VIEW. The bar is hidden each time a page finishes.
 */
package com.dalnoza.parathyroid.blog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.dalnoza.parathyroid.R;

public class BlogFragment extends Fragment {

	boolean loading=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the XML root's layout params are not applied; the
        // container sizes the returned view.
        LinearLayout layout =  (LinearLayout) inflater.inflate(R.layout.phone_blog, null);
        layout.removeViewAt(0);
        // The progress bar belongs to the host activity, not this layout, so getActivity() must be
        // attached here; it is during onCreateView.
        final ProgressBar progress = getActivity().findViewById(R.id.main_progress);

        WebView webview = layout.findViewById(R.id.phone_blog_webview);
        webview.loadUrl("https://www.clinic-portal.example/blog");
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon); }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Posting queues the change on the bar's UI thread, after the current WebView
                // callback returns.
                progress.post(new Runnable() {
                    public void run() {
                        progress.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Blog links stay in the WebView; everything else opens externally
                if (url.indexOf("blog.clinic-portal.example") >= 0 && url.indexOf("blog.clinic-portal.example") <= 10) {
                    progress.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.VISIBLE);
                        }
                    });
                    // False lets the WebView load the link itself; the bar shown above is hidden
                    // again in onPageFinished.
                    return false;
                }
                // A link that no installed app handles is ignored.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
                // True tells the WebView not to load the URL, even when no app took it, so the
                // current page stays shown.
                return true;
            }

        });

        return layout;
    }
}
