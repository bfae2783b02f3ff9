/*
 * Rebuilds the game picker from a server reply. Each entry becomes a Game keyed by its name's
 * upper-cased first character, and games are grouped per key in gamesByLetter. Sorted titles get
 * starting row indexes in letterIndex and the cached positions list. allGames and the cached title
 * and position lists stay intact, so GameSearchWatcher can restore the full list when the search
 * text is cleared. Copies go to the lists the adapter shows.
 */
package app.ui.action;

import android.text.TextUtils;

import com.alvabex.pk.activity.SelectGameActivity;
import com.alvabex.pk.bean.Game;

import app.network.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListLoadCallback implements ResultCallback<JSONObject>
{
    public final SelectGameActivity activity;

    public GameListLoadCallback(SelectGameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject json)
    {
        // Any status but 1 leaves the current lists shown.
        if (json.optInt("status") != 1)
        {
            return;
        }

        // Only these three cached lists are emptied; each reply replaces their contents.
        SelectGameActivity.getAllGames(activity).clear();
        SelectGameActivity.getCachedSectionPositions(activity).clear();
        SelectGameActivity.getCachedSectionTitles(activity).clear();

        int index = 0;
        try
        {
            JSONArray arr = json.optJSONArray("data");

            for (int i = 0; i < arr.length(); i++)
            {
                // gametag is required, since getString throws if it is absent. gamename and score
                // fall back to empty text and 0 through opt calls. A throw ends the loop at that
                // game.
                JSONObject o = arr.getJSONObject(i);
                Game item = new Game();
                item.setGameTag(o.getString("gametag"));
                item.setGameName(o.optString("gamename"));
                item.setBestScore(o.optInt("score"));

                String gameName = item.getGameName();
                SelectGameActivity.getLetterAdapter(activity).record(gameName);
                item.setIndexName(gameName);
                if (!TextUtils.isEmpty(item.getIndexName()))
                    {item.setIndexLetter(item.getIndexName().substring(0, 1).toUpperCase());}

                SelectGameActivity.getAllGames(activity).add(item);

                // Keys matching the pattern get their own section. The pattern also accepts a
                // comma, so such a name gets a "," section. Everything else, and an empty name
                // without a key, goes under "#".
                if (item.getIndexLetter() != null && item.getIndexLetter().matches("^[a-z,A-Z].*$"))
                {
                    // The first game with a key creates its section title and list; later ones
                    // append, so games keep the server's order inside a section.
                    if (SelectGameActivity.getCachedSectionTitles(activity).contains(item.getIndexLetter()))
                    {
                        SelectGameActivity.getGamesByLetter(activity).get(item.getIndexLetter()).add(item);
                    }
                    else
                    {
                        SelectGameActivity.getCachedSectionTitles(activity).add(item.getIndexLetter());
                        List<Game> games = new ArrayList<>();
                        games.add(item);

                        SelectGameActivity.getGamesByLetter(activity).put(item.getIndexLetter(), games);
                    }
                }
                else
                {
                    if (SelectGameActivity.getCachedSectionTitles(activity).contains("#"))
                    {
                        SelectGameActivity.getGamesByLetter(activity).get("#").add(item);
                    }
                    else
                    {
                        SelectGameActivity.getCachedSectionTitles(activity).add("#");
                        List<Game> games = new ArrayList<>();
                        games.add(item);
                        SelectGameActivity.getGamesByLetter(activity).put("#", games);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A parse failure is only logged. Games parsed before it are still published below,
            // with their sections.
            e.printStackTrace();
        }

        // Sorting in String order puts "#" and "," before the letters. With # holding 2 games, A 4
        // and C 1, positions are 0, 2 and 6. letterIndex then maps # to 0, A to 2 and C to 6 for
        // LetterIndexListener.
        Collections.sort(SelectGameActivity.getCachedSectionTitles(activity));
        for (int i = 0; i < SelectGameActivity.getCachedSectionTitles(activity).size(); i++)
        {
            SelectGameActivity.getLetterIndex(activity).put(SelectGameActivity.getCachedSectionTitles(activity).get(i), index);
            SelectGameActivity.getCachedSectionPositions(activity).add(index);
            index += SelectGameActivity.getGamesByLetter(activity).get(SelectGameActivity.getCachedSectionTitles(activity).get(i)).size();

        }

        // The shown lists are refilled from the cached ones only after parsing ends; then the
        // adapter redraws.
        SelectGameActivity.getGames(activity).clear();
        SelectGameActivity.getSectionPositions(activity).clear();
        SelectGameActivity.getSectionTitles(activity).clear();
        SelectGameActivity.getGames(activity).addAll(SelectGameActivity.getAllGames(activity));
        SelectGameActivity.getSectionPositions(activity).addAll(SelectGameActivity.getCachedSectionPositions(activity));
        SelectGameActivity.getSectionTitles(activity).addAll(SelectGameActivity.getCachedSectionTitles(activity));
        SelectGameActivity.getGameAdapter(activity).notifyDataSetChanged();
    }
}
