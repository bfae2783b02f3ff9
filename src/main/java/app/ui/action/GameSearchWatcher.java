package app.ui.action;

import android.text.Editable;
import android.text.TextWatcher;

import com.alvabex.pk.activity.SelectGameActivity;
import com.alvabex.pk.bean.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the game list each time the search text changes.
 */
public class GameSearchWatcher implements TextWatcher {
    public final SelectGameActivity activity;

    public GameSearchWatcher(SelectGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SelectGameActivity.getGames(activity).clear();
        SelectGameActivity.getSectionPositions(activity).clear();
        SelectGameActivity.getSectionTitles(activity).clear();

        // The first letter is the section key, and that section's games whose name starts with the
        // whole text are kept: "a" becomes "A" and shows that section, "sk" the S games starting
        // "SK". The adapter reads a section's rows from gamesByLetter, so they are kept there under
        // the text. An unknown letter or a non-letter shows an empty list.
        String key = s.toString().toUpperCase();
        if (key.length() > 0) {
            if (key.matches("^[a-z,A-Z].*$")) {
                if (SelectGameActivity.getGamesByLetter(activity).containsKey(key.substring(0, 1))) {
                    List<Game> subGames = new ArrayList<Game>();
                    for (Game game : SelectGameActivity.getGamesByLetter(activity).get(key.substring(0, 1))) {
                        if (game.getGameName().toUpperCase().startsWith(key)) {
                            subGames.add(game);
                        }
                    }
                    SelectGameActivity.getGamesByLetter(activity).put(key, subGames);
                    SelectGameActivity.getGames(activity).addAll(subGames);
                    SelectGameActivity.getSectionTitles(activity).add(key);
                    // The single shown section starts at row 0 of the filtered list.
                    SelectGameActivity.getSectionPositions(activity).add(0);
                    SelectGameActivity.getGameAdapter(activity).notifyDataSetChanged();
                } else {
                    SelectGameActivity.getGameAdapter(activity).notifyDataSetChanged();
                }
            } else {
                SelectGameActivity.getGameAdapter(activity).notifyDataSetChanged();
            }
        } else {
            // Empty text restores the full cached list and all of its sections.
            SelectGameActivity.getGames(activity).addAll(SelectGameActivity.getAllGames(activity));
            SelectGameActivity.getSectionPositions(activity).addAll(SelectGameActivity.getCachedSectionPositions(activity));
            SelectGameActivity.getSectionTitles(activity).addAll(SelectGameActivity.getCachedSectionTitles(activity));
            SelectGameActivity.getGameAdapter(activity).notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* NOP */ }

    @Override
    public void afterTextChanged(Editable s) { /* NOP */ }
}
