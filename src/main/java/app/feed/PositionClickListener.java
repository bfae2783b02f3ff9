/*
 * An ItemListAdapter subclass that keeps a list position given at construction; its onClick
 * ignores clicks.
 */
package app.feed;

import android.view.View;

public class PositionClickListener extends ItemListAdapter {
    public int position;
    public PositionClickListener(int p) {
        position = p;
    }

    @Override
    public void onClick(View v) {

    }
}
