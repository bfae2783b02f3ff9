/*
 * Returns the clicked game to the activity that opened the picker. The Game goes into the result
 * Intent under "game" with RESULT_OK, and the picker closes; putExtra needs Game to be Parcelable
 * or Serializable.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.activity.SelectGameActivity;
import com.alvabex.pk.bean.Game;

public class GameResultClickListener implements View.OnClickListener {
    public final SelectGameActivity.GameAdapter adapter;
    public final Game game;

    public GameResultClickListener(SelectGameActivity.GameAdapter adapter, Game game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("game", game);
        adapter.activity.setResult(Activity.RESULT_OK, i);
        adapter.activity.finish();
    }
}
