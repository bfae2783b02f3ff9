/*
 * Cancels game selection on click: the caller gets RESULT_CANCELED with no data and the picker
 * closes.
 */
package app.ui.action;

import android.app.Activity;
import android.view.View;

import com.alvabex.pk.activity.SelectGameActivity;

public class GameCancelClickListener implements View.OnClickListener {
    public final SelectGameActivity activity;

    public GameCancelClickListener(SelectGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
