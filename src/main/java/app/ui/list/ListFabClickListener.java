/*
 * Same forwarding as FabClickListener, but for fragments based on BaseRefreshFragment.
 */
package app.ui.list;

import android.view.View;

public class ListFabClickListener implements View.OnClickListener
{
    public final BaseRefreshFragment owner;

    public ListFabClickListener(BaseRefreshFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        // Does nothing unless onFabClicked is overridden.
        owner.onFabClicked();
    }
}
