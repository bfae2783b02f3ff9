/*
 * Replays the game shown on a score result page. With arena id 0 it submits a plain game request;
 * otherwise it submits an arena game request with that id. It then logs a playagain event with the
 * game tag and arena id.
 */
package app.ui.list;

import android.view.View;

import app.util.AppHelper;

import java.util.HashMap;
import java.util.Map;

public class PlayAgainClickListener implements View.OnClickListener

{

    public final ScoreResultFragment resultFragment;

    public PlayAgainClickListener(ScoreResultFragment resultFragment) {
        this.resultFragment = resultFragment;
    }

    @Override
    public void onClick(View v) {
        // game is set only after a reply with a score object has been parsed, so clicks before
        // that do nothing and log nothing.
        if(ScoreResultFragment.getGame(resultFragment)==null){
            return;
        }
        if(ScoreResultFragment.getArenaId(resultFragment)==0){
            AppHelper.submitGameRequest(resultFragment.getActivity(), ScoreResultFragment.getGame
                    (resultFragment).getGameTag());
        }else {
            AppHelper.submitArenaGame(resultFragment.getActivity(), ScoreResultFragment.getGame
                    (resultFragment).getGameTag(), ScoreResultFragment.getArenaId(resultFragment));
        }
        //log the intention
        Map<String, String> args = new HashMap<>();
        // The logged tag comes from the parsed score object, while the replay above uses the tag
        // from the game profile.
        args.put("gametag", ScoreResultFragment.getGameTag(resultFragment));
        args.put("arenaid", String.valueOf(ScoreResultFragment.getArenaId(resultFragment)));
        resultFragment.trackEvent("playagain", args);
    }
}
