/*
 * WebViewClient for SimpleWebViewActivity that keeps the activity's page state in step with
 * loading: each page start or finish resets its loadTimer to zero and shows or hides its loading
 * progress bar. SSL errors get the base WebViewClient handling, which cancels the load, and any
 * exception from it is swallowed.
 */
package app.ui.action;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvabex.pk.activity.SimpleWebViewActivity;

public class ActivityWebViewClient extends WebViewClient {
    public final SimpleWebViewActivity activity;

    public ActivityWebViewClient(SimpleWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadTimer = 0;
        super.onPageFinished(view, url);
        activity.loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadTimer = 0;
        super.onPageStarted(view, url, favicon);
        activity.loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            super.onReceivedSslError(view, handler, error);
            return;
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false keeps every link inside this WebView instead of handing it to another
        // app.
        return false;
    }
}
