/*
 * Click listener that forwards a click to the owning tournament fragment's challenge handling,
 * passing along the start button that the handler uses for download tracking.
 */
package app.ui.list;

import android.view.View;

import com.alvabex.pk.ui.widget.DownloadObserverTextView;

public class ArenaStartClickListener implements View.OnClickListener {
    public final TournamentFragment owner;
    public final DownloadObserverTextView button;

    public ArenaStartClickListener(TournamentFragment owner, DownloadObserverTextView button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        TournamentFragment.onChallengeClick(owner, button);
    }
}
