/*
 * Click listener for the more button of an AppItemHolder row; it keeps a reference to that row's
 * holder.
 */
package app.arena.holder;

import android.view.View;

public class MoreButtonListener implements View.OnClickListener
{
    public final AppItemHolder holder;

    public MoreButtonListener(AppItemHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
    }
}
