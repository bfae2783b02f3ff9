/*
 * An ItemListAdapter with an empty click handler, so item clicks have no effect.
 */
package app.feed;

import android.view.View;

public class PlaceholderListAdapter extends ItemListAdapter {
    public PlaceholderListAdapter() {
        super();
    }

    @Override
    public void onClick(View v) {

    }

}
