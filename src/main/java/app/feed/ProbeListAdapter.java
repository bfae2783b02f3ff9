/*
 * An ItemListAdapter whose click handler reads the clicked view's context and id but uses neither,
 * so clicks change nothing.
 */
package app.feed;

import android.view.View;

public class ProbeListAdapter extends ItemListAdapter {

    public ProbeListAdapter() {

    }
    @Override
    public void onClick(View v) {
        v.getContext();
        v.getId();
    }

}
