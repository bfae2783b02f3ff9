/*
 * Shows a countdown as hh:mm:ss and hides itself when it ends. setStartTime stores a duration in
 * milliseconds and the start moment, then start posts tickRunnable to the handler. Each
 * updateCountdown recomputes the remaining time from the wall clock, shows it and reports it
 * through TimeCountDownListener; once nothing remains it calls onFinished, hides the view and
 * stops. The running flag prevents posting twice, and stop and detachment remove the pending
 * callback. Static accessors expose the handler, the runnable and the running state, and
 * refreshFromTicker runs updateCountdown.
 */
package com.alvabex.pk.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import app.ui.helper.CountDownTicker;

import java.util.Locale;

public class TimeCountDownView extends TextView {
    /**
     * Handler() binds to the looper of the thread that builds the view, so ticks run on that
     * thread.
     */
    public Handler handler = new Handler();
    public boolean running = false;
    /**
     * This is a length of time, not a clock time: updateCountdown subtracts the elapsed time from
     * it, and a value of zero or less means no countdown.
     */
    public long targetTime = 0;
    public long startMillis = 0;
    public Runnable tickRunnable = new CountDownTicker(this);

    public TimeCountDownListener timeListener = null;

    @TargetApi(11)
    public TimeCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TimeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeCountDownView(Context context) {
        super(context);
        init();
    }

    public static boolean isRunning(TimeCountDownView view) {
        return view.running;
    }

    public static void refreshFromTicker(TimeCountDownView view) {
        view.updateCountdown();
    }

    public static Runnable getTickRunnable(TimeCountDownView view) {
        return view.tickRunnable;
    }

    public static Handler handlerOf(TimeCountDownView view) {
        return view.handler;
    }

    public final void init() {
    }

    private String getLogTag() {
        return TimeCountDownView.class.getSimpleName();
    }

    public void start() {
        // A second call while running does not post tickRunnable again.
        if (!running) {
            running = true;
            handler.post(tickRunnable);
        }
    }

    public void stop() {
        if (running) {
            running = false;
            handler.removeCallbacks(tickRunnable);
        }
    }

    public final void updateCountdown() {
        if (targetTime > 0) {
            showView();
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - startMillis;
            long time = targetTime - timeElapsed;
            // Example: 3,725,000 ms left gives seconds 5 (3,725,000 % 60,000 = 5,000), minutes 2
            // (125,000 ms) and hours 1, shown as "01:02:05".
            long seconds = (time % 60000) / 1000;
            long minutes = (time % 3600000) / 1000 / 60;
            long hours = time / 1000 / 3600;
            // With less than one second left, or a negative remainder, all three fields are at
            // most zero and the countdown counts as finished.
            if (hours > 0 || minutes > 0 || seconds > 0) {
                setText(String.format(Locale.getDefault(), "%1$02d:%2$02d:%3$02d", hours, minutes, seconds));
                notifyTick(time);
                // Returning here keeps the view shown and running; only a finish or a targetTime
                // of zero or less reaches the hide and stop below.
                return;
            } else {
                onAlarmFinished();
            }
        }
        hideView();
        stop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running is cleared so that a later start can post again; attaching again does not
        // restart the countdown.
        running = false;
        handler.removeCallbacks(tickRunnable);
    }

    public void setStartTime(long time) {
        targetTime = time;
        // The start moment is reset on every call, so calling again restarts the full duration; a
        // value of zero or less is stored but does not start the countdown.
        startMillis = System.currentTimeMillis();
        if (targetTime > 0) {
            start();
        }
    }

    public void setTimeListener(TimeCountDownListener listener) {
        timeListener = listener;
    }

    public final void notifyTick(long millisUntilFinished) {
        if (timeListener != null) {
            timeListener.onTick(millisUntilFinished);
        }
    }

    public final void onAlarmFinished() {
        Log.d(getLogTag(), "alarmTime is up");
        if (timeListener != null) {
            timeListener.onFinished();
        }
    }

    public final void showView() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public final void hideView() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    public interface TimeCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinished();
    }
}
