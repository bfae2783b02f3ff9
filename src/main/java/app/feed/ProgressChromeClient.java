/*
 * Chrome client for the pager's GIF WebView that only logs each loading progress value (0 to 100)
 * at debug level under the "testProgress" tag.
 */
package app.feed;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
    public final ImagePagerAdapter pager;

    public ProgressChromeClient(ImagePagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.d("testProgress", "newProgress:" + newProgress);
    }
}
