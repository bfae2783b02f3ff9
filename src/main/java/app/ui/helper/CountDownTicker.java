/*
 * Drives the ticking of TimeCountDownView. While the view reports itself running, each run
 * refreshes the view and posts the view's tick runnable again after 1000 ms. Once isRunning is
 * false nothing is re-posted, which ends the chain.
 */
package app.ui.helper;

import com.alvabex.pk.ui.widget.TimeCountDownView;

/**
 * Runnable für Ticker-Aufruf im TimeCountDownView
 */
public class CountDownTicker implements Runnable {
    public final TimeCountDownView view;

    public CountDownTicker(TimeCountDownView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (TimeCountDownView.isRunning(view)) {
            TimeCountDownView.refreshFromTicker(view);
            TimeCountDownView.handlerOf(view).postDelayed(TimeCountDownView.getTickRunnable(view), 1000L);
        }
    }
};
