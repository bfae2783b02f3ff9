/*
 * Forwards fab clicks to the owning list fragment, so the fragment decides what a click does.
 */
package app.ui.list;

import android.view.View;

/**
 * Passes a click on the fab to the fragment's onFabClicked, which does nothing unless overridden.
 */
public class FabClickListener implements View.OnClickListener {

    /**
     * Held for the listener's lifetime; each click goes to this fragment.
     */
    public final BaseListFragment owner;
    public FabClickListener(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onFabClicked();
    }

}
