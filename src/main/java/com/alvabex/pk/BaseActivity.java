/*
 * Shared base for screens in this package. On create it keeps the application object and the
 * display's pixel width, height and density in public fields for subclasses. It records each
 * AsyncTask started through addTask so that onDestroy can cancel any still running. showToast
 * shows a short toast, centred on screen, built from the common_toast layout. Subclasses supply
 * loadData.
 */
package com.alvabex.pk;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alvabex.pk.app.PromotionApplication;
import com.alvabex.pk.view.HandyTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends com.alvabex.pk.activity.BaseActivity {

    public List<AsyncTask<Void, Void, Boolean>> pendingTasks = new ArrayList<>();

    public PromotionApplication app;
    public int screenWidth;
    public int screenHeight;
    public float density;

    public abstract void loadData();

    public void addTask(AsyncTask<Void, Void, Boolean> task) {
        // execute starts the task at once and returns the same task, which is kept so that
        // cancelTasks can reach it later.
        pendingTasks.add(task.execute());
    }

    public void showToast(String msg) {
        View layout = LayoutInflater.from(this).inflate(R.layout.common_toast, null);
        HandyTextView textView = (HandyTextView) layout.findViewById(R.id.toast_text);
        textView.setText(msg);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public void cancelTasks() {
        for (AsyncTask<Void, Void, Boolean> t : pendingTasks) {
            if (t != null && !t.isCancelled()) {
                // cancel(true) may also interrupt the worker thread of a task that is already
                // running.
                t.cancel(true);
            }
        }
        // The list is emptied after each sweep, so a later call only sees tasks added since.
        pendingTasks.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PromotionApplication) getApplication();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    @Override
    public void onDestroy() {
        // Pending tasks are cancelled before the parent's teardown runs.
        cancelTasks();
        super.onDestroy();
    }
}
