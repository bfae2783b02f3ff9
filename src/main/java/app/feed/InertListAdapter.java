/*
 * An ItemListAdapter whose click handler ignores every click.
 */
package app.feed;

import android.view.View;

public class InertListAdapter extends ItemListAdapter {

    public InertListAdapter() {

    }

    @Override
    public void onClick(View v) {
    }
}
