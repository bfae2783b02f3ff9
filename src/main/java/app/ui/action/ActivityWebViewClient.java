package app.ui.action;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvabex.pk.activity.SimpleWebViewActivity;

/**
 * WebView client for SimpleWebViewActivity that drives its loading progress bar.
 */
public class ActivityWebViewClient extends WebViewClient {
    public final SimpleWebViewActivity activity;

    public ActivityWebViewClient(SimpleWebViewActivity paramSimpleWebViewActivity) {
        this.activity = paramSimpleWebViewActivity;
    }

    @Override
    public void onPageFinished(WebView paramWebView, String paramString) {
        // loadTimer is zeroed at both page start and page finish. The bar is visible only between
        // the two.
        activity.loadTimer = 0;
        super.onPageFinished(paramWebView, paramString);
        activity.loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        activity.loadTimer = 0;
        super.onPageStarted(paramWebView, paramString, paramBitmap);
        activity.loadingProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
        // Uses the default SSL handling, which cancels the load. Any exception it throws is
        // swallowed.
        try {
            super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
            return;
        } catch (Exception localException) {
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        // Returning false keeps every navigation inside this WebView.
        return false;
    }
}
