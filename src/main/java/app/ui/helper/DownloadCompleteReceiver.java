/*
 * Listens for DownloadManager broadcasts and resets the observed view to its idle text resource
 * when the finished download's id matches the id the view tracks. Broadcasts for other downloads
 * are ignored.
 */
package app.ui.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvabex.pk.ui.widget.DownloadObserverTextView;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    public final DownloadObserverTextView view;

    public DownloadCompleteReceiver(DownloadObserverTextView view) {
        super();
        this.view = view;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields −1, which matches only if the view also holds −1.
        long referenceId = intent
                .getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (referenceId == DownloadObserverTextView
                .getDownloadId(view)) {
            view.setText(DownloadObserverTextView.getIdleTextResId(view));
        }
    }
}
