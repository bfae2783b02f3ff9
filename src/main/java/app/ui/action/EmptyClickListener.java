/*
 * Click listener on the about screen whose onClick has an empty body, so a click triggers no
 * action.
 */
package app.ui.action;

import android.view.View;

import com.alvabex.pk.activity.AboutActivity;

public class EmptyClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public EmptyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
