/*
 * Watches download progress for a DownloadObserverTextView. On each change notification it asks
 * DownloadManager for the view's download id and hands the first result row to the view's
 * applyCursor. The handler passed to the constructor determines which thread onChange is delivered
 * on.
 */
package app.ui.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.alvabex.pk.ui.widget.DownloadObserverTextView;

public class DownloadProgressObserver extends ContentObserver {
    public final DownloadObserverTextView view;

    public DownloadProgressObserver(DownloadObserverTextView view, Handler handler) {
        super(handler);
        this.view = view;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true lets changes caused by this process also reach onChange.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        DownloadManager dM = (DownloadManager) view.getContext()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(DownloadObserverTextView.getDownloadId(view));
        // The query can return null, and then the change is ignored; an empty cursor fails
        // moveToFirst and leaves the view untouched.
        Cursor c = dM.query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    DownloadObserverTextView.applyCursor(view, c);
                }
            } finally {
                if (c != null)
                    c.close();
            }
        }
    }
};
