/*
 * An ItemListAdapter whose onClick opens a full list screen for the "all" button that was clicked.
 * The button id picks the target activity. Some buttons also add an int "position" extra: the
 * arena buttons use 1, 2 or 3, the games button 1, and the coin-ranked players button 2. The
 * online players and blogs buttons send no extra. Any id not listed does nothing.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.ArenaListActivity;
import com.alvabex.pk.activity.GameListActivity;
import com.alvabex.pk.activity.OtherFeedListActivity;
import com.alvabex.pk.activity.PlayerListActivity;

public class MoreClickListener extends ItemListAdapter {

    @Override
    public void onClick(View v) {
        final Context c = v.getContext();
        // Each case builds an explicit Intent from the clicked view's own context.
        switch (v.getId()) {
            // The intent carries no position extra.
            case R.id.btn_all_players_online:
                c.startActivity(new Intent(c, PlayerListActivity.class));
                break;
            case R.id.btn_all_player_arena:
                Intent intent = new Intent(c, ArenaListActivity.class);
                intent.putExtra("position",1);
                c.startActivity(intent);
                break;
            case R.id.btn_all_games:
                Intent intentGame = new Intent(c, GameListActivity.class);
                intentGame.putExtra("position",1);
                c.startActivity(intentGame);
                break;
            case R.id.btn_all_position_arena:
                Intent intentPosition = new Intent(c, ArenaListActivity.class);
                intentPosition.putExtra("position",2);
                c.startActivity(intentPosition);
                break;
            case R.id.btn_all_time_arena:
                Intent intentTime = new Intent(c, ArenaListActivity.class);
                intentTime.putExtra("position",3);
                c.startActivity(intentTime);
                break;
            case R.id.btn_all_players_coin:
                Intent intentCoin = new Intent(c, PlayerListActivity.class);
                intentCoin.putExtra("position",2);
                c.startActivity(intentCoin);
                break;
            case R.id.btn_all_blogs:
                c.startActivity(new Intent(c, OtherFeedListActivity.class));
                break;
        }
    }
}
