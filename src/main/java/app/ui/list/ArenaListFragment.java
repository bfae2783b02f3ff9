/*
 * Pager fragment whose getAppType reports GameType.ARENA to its base class.
 */
package app.ui.list;

import app.gametype.GameType;

public class ArenaListFragment extends ViewPagerFragment
{
    @Override
    public GameType getAppType()
    {
        return GameType.ARENA;
    }
}
