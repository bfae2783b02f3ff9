/*
 * Callable that replaces the view's text with the unzip progress string resource; it returns null
 * because its result type is Void.
 */
package app.ui.helper;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.DownloadObserverTextView;

import java.util.concurrent.Callable;

public class UnzipProgressCallable implements Callable<Void> {
    public final DownloadObserverTextView view;

    public UnzipProgressCallable(DownloadObserverTextView view) {
        this.view = view;
    }

    @Override
    public Void call() throws Exception {
        view.setText(R.string.progress_unzip);
        return null;
    }
};
