/*
 * Pager fragment whose only customization is reporting the GAME app type.
 */
package app.ui.list;

import app.gametype.GameType;

public class GameFragment extends ViewPagerFragment {
    public GameFragment() {
	}

    @Override
    public GameType getAppType() {
        return GameType.GAME;
    }


}
