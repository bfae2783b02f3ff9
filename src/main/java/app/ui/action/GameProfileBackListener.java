/*
 * Handles the back control on the game profile screen. It finishes the screen, and when the screen
 * was opened with "from" set to "launch" it first starts the main activity.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.GameProfileActivity;
import com.alvabex.pk.activity.MainActivity;

public class GameProfileBackListener implements View.OnClickListener {
    public final GameProfileActivity activity;

    public GameProfileBackListener(GameProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String from = activity.getIntent().getStringExtra("from");
        // A missing "from" value or any other value just finishes the screen.
        if ((from != null) && "launch".equals(from)) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
