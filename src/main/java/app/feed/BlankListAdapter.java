/*
 * An ItemListAdapter whose click handler ignores every click.
 */
package app.feed;

import android.view.View;

public class BlankListAdapter extends ItemListAdapter {

    public BlankListAdapter() {

    }
    @Override
    public void onClick(View v) {
    }

}
