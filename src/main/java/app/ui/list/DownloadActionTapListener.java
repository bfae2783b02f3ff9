package app.ui.list;

import android.view.View;

import com.alvabex.pk.ui.widget.DownloadObserverTextView;

public class DownloadActionTapListener implements View.OnClickListener {
    public final TournamentFragment owner;
    public final DownloadObserverTextView downloadView;

    public DownloadActionTapListener(TournamentFragment owner, DownloadObserverTextView
            downloadView) {
        this.owner = owner;
        this.downloadView = downloadView;
    }

    @Override
    public void onClick(View v) {
        // Delegates to onChallengeClick with the download view captured when the listener was
        // built.
        TournamentFragment.onChallengeClick(owner, downloadView);
    }
}
