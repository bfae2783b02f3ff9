/*
 * A PositionClickListener built with an item position that also declares View.OnClickListener.
 */
package app.feed;

import android.view.View;

public class ClickableItemHolder extends PositionClickListener implements View.OnClickListener {
    public ClickableItemHolder(int position) {
        super(position);
    }
}
