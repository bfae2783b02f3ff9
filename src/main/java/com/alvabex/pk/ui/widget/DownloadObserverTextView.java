/*
 * Shows a download's state as the text of a TextView. startTracking stores the download id and
 * idle text resource and, for ids above zero, sets the downloading text and registers the content
 * observer on the downloads provider URI and the broadcast receiver for the app's own action. The
 * observer and receiver are built around this view in every constructor. They are expected to feed
 * a DownloadManager cursor row into updateFromCursor, which runs a progress or unzip callable
 * through Bolts on the UI thread. Attaching to a window registers both listeners again and
 * detaching unregisters them, both only while an id above zero is stored.
 */
package com.alvabex.pk.ui.widget;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import bolts.Task;

import com.alvabex.pk.R;

import app.ui.helper.DownloadCompleteReceiver;
import app.ui.helper.DownloadProgressObserver;
import app.ui.helper.PercentProgressCallable;
import app.ui.helper.UnzipProgressCallable;

public class DownloadObserverTextView extends TextView {

	/**
	 * Built in every constructor. The same instance must reach both registerReceiver and
	 * unregisterReceiver for the pairing to hold.
	 */
	public BroadcastReceiver completionReceiver;
	/**
	 * Paired with completionReceiver: it is registered and unregistered under the same id test and
	 * on the same calls.
	 */
	public ContentObserver downloadObserver;
	
	/**
	 * -1 means nothing is tracked; only ids above zero register (startTracking, and
	 * onAttachedToWindow again) or unregister (onDetachedFromWindow) the observer and receiver.
	 */
	public long downloadId = -1;
	public int idleTextResId = R.string.btn_play;

	public DownloadObserverTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

        completionReceiver = new DownloadCompleteReceiver(this);
        // With a main-looper Handler, the ContentObserver's onChange callbacks are delivered on
        // the main thread.
        downloadObserver = new DownloadProgressObserver(this, new Handler(Looper.getMainLooper()));
    }

	public DownloadObserverTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

        completionReceiver = new DownloadCompleteReceiver(this);
        downloadObserver = new DownloadProgressObserver(this, new Handler(Looper.getMainLooper()));
    }

	public DownloadObserverTextView(Context context) {
		super(context);

        completionReceiver = new DownloadCompleteReceiver(this);
        downloadObserver = new DownloadProgressObserver(this, new Handler(Looper.getMainLooper()));
    }

    /**
     * Static read of the field for callers holding the view; the view must not be null.
     */
    public static long getDownloadId(DownloadObserverTextView view) {
        return view.downloadId;
    }

    public static int getIdleTextResId(DownloadObserverTextView view) {
        return view.idleTextResId;
    }

    /**
     * Both fields are stored even when downloadId is zero or negative. In that case nothing is
     * registered and the text is left as it was, so startTracking(-1, res) only records values.
     */
    public void startTracking(long downloadId, int idleTextResId) {
        this.downloadId = downloadId;
        this.idleTextResId = idleTextResId;
        if (this.downloadId > 0) {
            final String CONTENT_URI = "content://downloads/my_downloads";

            Uri contentUri = Uri.parse(CONTENT_URI);
            // Passing true for notifyForDescendants makes changes under this URI, such as
            // per-download child URIs, reach the observer as well.
            getContext().getContentResolver().registerContentObserver(contentUri, true, downloadObserver);
            setText(R.string.btn_downloading);
            getContext().registerReceiver(completionReceiver, new IntentFilter("com.alvabex.pk.gameprepared"));
        }
    }

    /**
     * The cursor must already be positioned on a row holding the status and reason columns, or
     * getColumnIndexOrThrow throws IllegalArgumentException. Paused and pending rows, and any
     * status without a case here, leave the text unchanged.
     */
    public final void updateFromCursor(Cursor cursor) {

        int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        int reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));

        switch (status) {
            case DownloadManager.STATUS_PAUSED:
                break;

            case DownloadManager.STATUS_PENDING:
                break;

            case DownloadManager.STATUS_RUNNING: {
                int sizeIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int size = cursor.getInt(sizeIndex);
                int downloadedIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int downloaded = cursor.getInt(downloadedIndex);

                // Task.call with UI_THREAD_EXECUTOR runs the callable on the main thread, so it
                // may touch this view whatever thread read the cursor. It receives the raw byte
                // counts, downloaded first, then total.
                Task.call(new PercentProgressCallable(this, downloaded, size), Task.UI_THREAD_EXECUTOR);
                break;
            }

            case DownloadManager.STATUS_SUCCESSFUL: {
                DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.getUriForDownloadedFile(downloadId);

                // On success the unzip callable also runs on the UI thread, through the same
                // executor as progress updates.
                Task.call(new UnzipProgressCallable(this), Task.UI_THREAD_EXECUTOR);

                break;
            }
        }
    }

    /**
     * Static form of updateFromCursor for callers holding the view.
     */
    public static void applyCursor(DownloadObserverTextView view, Cursor cursor) {
        view.updateFromCursor(cursor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view that was tracking when it was detached registers again, so a later detach has
        // something to unregister and progress keeps arriving.
        if (downloadId > 0) {
            getContext().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);
            getContext().registerReceiver(completionReceiver, new IntentFilter("com.alvabex.pk.gameprepared"));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Uses the same above-zero test as registration, so an unregister call is only made for a
        // tracked download.
        if (downloadId > 0) {
            getContext().getContentResolver().unregisterContentObserver(downloadObserver);
            getContext().unregisterReceiver(completionReceiver);
        }
    }
}
