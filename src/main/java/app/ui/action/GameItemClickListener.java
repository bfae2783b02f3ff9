/*
 * Handles a tap on a game row by mapping the list position to its section and to its offset in
 * that section's list in gamesByLetter. It then redraws the adapter.
 */
package app.ui.action;

import android.view.View;
import android.widget.AdapterView;

import com.alvabex.pk.activity.SelectGameActivity;
import com.alvabex.pk.bean.Game;

import java.util.List;

public class GameItemClickListener implements AdapterView.OnItemClickListener {
    public final SelectGameActivity activity;

    public GameItemClickListener(SelectGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For sections starting at 0 and 3, position 4 is in section 1 at offset 4 - 3 = 1, the
        // second game under that title.
        int section = SelectGameActivity.getGameAdapter(activity).getSectionForPosition(position);

        // Games under the section letter that this position belongs to
        List<Game> gamesByLetter = SelectGameActivity.getGamesByLetter(activity)
                .get(SelectGameActivity.getSectionTitles(activity).get(section));

        // Item at the position within its section
        Game game = gamesByLetter.get(position - SelectGameActivity.getGameAdapter(activity)
                .getPositionForSection(section));
        SelectGameActivity.getGameAdapter(activity).notifyDataSetChanged();
    }
}
