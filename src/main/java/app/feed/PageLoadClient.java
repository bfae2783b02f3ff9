/*
 * WebView client for a GIF page that swaps the WebView and its progress bar as the page loads: the
 * WebView hides and the spinner shows when loading starts, and the reverse happens when it
 * finishes.
 */
package app.feed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PageLoadClient extends WebViewClient {
    public final ImagePagerAdapter pager;
    public final WebView webView;
    public final ProgressBar progressBar;

    public PageLoadClient(ImagePagerAdapter pager,
                   WebView webView,
                   ProgressBar progressBar) {
        this.pager = pager;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Uses the stored webView rather than the callback argument;
        // ImagePagerAdapter.loadHtmlPage sets this client on that same WebView.
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
