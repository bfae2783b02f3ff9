/*
 * Writes download progress into the view as a whole-number percentage, e.g. 512 of 2048 shows 25%.
 */
package app.ui.helper;

import com.alvabex.pk.ui.widget.DownloadObserverTextView;

import java.util.concurrent.Callable;

/**
 * Download-Progressindicator
 */
public class PercentProgressCallable implements Callable<Void> {
    public final DownloadObserverTextView view;
    public final int downloaded;
    public final int total;

    public PercentProgressCallable(DownloadObserverTextView view, int downloaded, int total) {
        this.view = view;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public Void call() throws Exception {
        // The 100.0 factor forces floating-point math so small ratios don't truncate to 0. With
        // total 0 the result is NaN or Infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        double percentage = 100.0 * downloaded / total;
        view.setText((int) percentage + "%");
        return null;
    }
};
