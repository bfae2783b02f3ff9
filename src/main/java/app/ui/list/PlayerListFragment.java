/*
 * Pager fragment whose getAppType reports GameType.PLAYER to its base class.
 */
package app.ui.list;

import app.gametype.GameType;

public class PlayerListFragment extends ViewPagerFragment
{
    @Override
    public GameType getAppType()
    {
        return GameType.PLAYER;
    }
}
