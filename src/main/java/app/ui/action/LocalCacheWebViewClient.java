/*
 * WebViewClient for WebViewActivity that resets the activity's loadTimer and toggles its progress
 * bar as pages start and finish. While the preload flag is set, it answers requests under baseUrl
 * from disk. A file under cacheDir is streamed when its extension maps to a MIME type. A missing
 * file falls back to the bundled asset at the same relative path. Every other case returns null,
 * so the WebView loads the URL itself.
 */
package app.ui.action;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvabex.pk.activity.WebViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalCacheWebViewClient extends WebViewClient {

    public final WebViewActivity activity;
    public final File cacheDir;

    public LocalCacheWebViewClient(WebViewActivity activity, File cacheDir) {
        super();
        this.activity = activity;
        this.cacheDir = cacheDir;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        activity.loadTimer = 0;
        super.onPageFinished(webView, url);
        activity.loadingProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        activity.loadTimer = 0;
        super.onPageStarted(webView, url, bitmap);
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

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;

        if (activity.preload && url != null && url.startsWith(activity.baseUrl)) {
            // Example: if baseUrl ends in /game/ and the request is that prefix followed by
            // js/app.js, localFilePath is js/app.js and the file checked is cacheDir/js/app.js.
            String localFilePath = url.substring(activity.baseUrl.length());
            File localFile = new File(cacheDir, localFilePath);
            // A relative path containing .. segments can resolve outside cacheDir; such requests
            // get null and are loaded normally.
            if (!isInsideDir(cacheDir, localFile)) {
                return null;
            }
            String mime;
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            // mime is null for an unknown extension; the asset branch passes it on anyway, but the
            // cached-file branch then returns no response.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (!localFile.exists()) {
                // Not cached locally: serve the bundled asset instead
                try {
                    InputStream stream = activity.getAssets().open(localFilePath);
                    response = new WebResourceResponse(mime, "UTF-8", stream);
                } catch (IOException e) {
                    //Ignored
                }
            } else if (null != mime) {
                try {
                    Log.d(WebViewActivity.getTag(), "Loading " + url + " from local cache");
                    InputStream localCopy = new FileInputStream(localFile);
                    response = new WebResourceResponse(mime, "UTF-8", localCopy);
                } catch (Exception ignored) {
                }
            }
        }

        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. Appending the separator stops
     * a sibling directory such as cache2 from matching base cache. A canonicalization failure
     * counts as outside.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
