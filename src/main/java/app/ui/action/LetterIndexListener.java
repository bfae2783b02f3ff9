/*
 * Jumps the game list to a section when a letter is touched, using the starting row that
 * GameListLoadCallback stored in letterIndex.
 */
package app.ui.action;

import com.alvabex.pk.activity.SelectGameActivity;
import com.alvabex.pk.ui.widget.dynamic.MyLetterListView;

public class LetterIndexListener implements MyLetterListView.OnTouchingLetterChangedListener {
    public final SelectGameActivity activity;

    public LetterIndexListener(SelectGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String s) {
        // A letter with no games has no entry, so the list does not move.
        if (SelectGameActivity.getLetterIndex(activity).get(s) != null) {
            SelectGameActivity.getGameListView(activity).setSelection(SelectGameActivity.getLetterIndex(activity).get(s));
        }
    }
}
