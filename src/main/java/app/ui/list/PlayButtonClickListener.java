/*
 * Handles clicks on a game profile's play button. When the game is up to date it submits a game
 * request; otherwise it ties the button to a running download or starts a new one. Each click,
 * whichever branch it takes, ends with a "playgame" tracking event carrying the game tag.
 */
package app.ui.list;

import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.ui.widget.DownloadObserverTextView;

import java.util.HashMap;
import java.util.Map;

import app.main.AppGlobals;
import app.util.AppHelper;

public class PlayButtonClickListener implements View.OnClickListener {
    public final GameProfileFragment fragment;
    public final DownloadObserverTextView button;

    public PlayButtonClickListener(GameProfileFragment fragment, DownloadObserverTextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (AppHelper.isGameUpToDate(GameProfileFragment.getGame(fragment))) {
            AppHelper.submitGameRequest(fragment.getActivity(), GameProfileFragment.getGame(fragment).getGameTag());
        } else {
            if (AppGlobals.isDownloading(GameProfileFragment.getGame(fragment).getGameTag())) {
                // Reuses the running download's id, so a second tap does not start another
                // download.
                button.startTracking(AppGlobals.getDownloadId(GameProfileFragment.getGame(fragment).getGameTag()), R.string.btn_play);
            } else {
                long downloadId = AppHelper.startGameDownload(fragment.getActivity(), GameProfileFragment.getGame(fragment));
                // Only a positive download id is tracked; zero or a negative value leaves the
                // button as it is.
                if (downloadId > 0) {
                    button.startTracking(downloadId, R.string.btn_play);
                }
            }
        }
        //call track event
        Map<String, String> ext = new HashMap<>();
        ext.put("gametag", GameProfileFragment.getGameTag(fragment));
        fragment.trackEvent("playgame", ext);
    }
}
